/*
 * Handles clicks on the Asia battle screen, and the mode fixed at construction picks the
 * behaviour. Mode 0 hides the start button, adds a bottom text panel and starts a repeating
 * AttackTimerTask. Mode 1 shares a conquest message through the system chooser. Mode 2 grants the
 * country's treasure item if it has one, and otherwise, like mode 3, awards an office rank or an
 * item from the count of area-2 countries held and shows it in a dialog before moving on. Every
 * other mode lists the equipped items, and all modes work through the owning AsiaBattleActivity's
 * preferences, databases, country map and timer fields.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * One instance is built per button with a fixed mode, so the same class serves several views on
 * the screen.
 */
public final class AsiaBattleButtonListener implements View.OnClickListener {
    /**
     * Owning screen. Every branch reads views, preferences, databases and countryMap through it,
     * and mode 0 also writes its titleText, adHolder and timer fields.
     */
    public final AsiaBattleActivity activity;
    /**
     * Selects the onClick branch: 0 start, 1 share, 2 treasure or result, 3 result only, and any
     * other value the equipped-item list.
     */
    public final int mode;

    public AsiaBattleButtonListener(AsiaBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every case ends in a return, so no branch falls through into the next.
        switch (mode) {
            case 0: {
                // Hide the button, add the text panel and start the periodic task
                SharedPreferences prefs = activity.getSharedPreferences(activity.getText(R.string.settings).toString(), android.content.Context.MODE_PRIVATE);
                Button button = activity.findViewById(R.id.startButton);
                button.setVisibility(View.INVISIBLE);
                FrameLayout frame = activity.findViewById(R.id.layout_main);
                activity.titleText = new TextView(activity);
                // The panel is sized in dp and converted with the screen density, so at density
                // 2.0 it is 480 by 120 px with a 40 px bottom margin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        (int) ((240.0f * activity.density)),
                        (int) ((60.0f * activity.density)));
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.setMargins(0, 0, 0, (int) ((20.0f * activity.density)));
                activity.titleText.setLayoutParams(lp);
                activity.titleText.setBackgroundResource(R.drawable.dialog_bg1_trans);
                frame.addView(activity.titleText);
                // The task and timer are kept on the activity rather than in locals, so they stay
                // reachable after this click returns.
                activity.adHolder = new AttackTimerTask(activity, 2);
                activity.timer = new Timer(true);
                // The first run comes 1000 ms after the click and the next ones follow every 1500
                // ms; Timer(true) runs them on a daemon thread, which does not keep the process
                // alive.
                activity.timer.schedule(activity.adHolder, 1000L, 1500L);
                View skipBtn = activity.findViewById(R.id.wall);
                // From now on, clicks on the wall view go to a ClickDispatcher built with this
                // listener and code 9.
                skipBtn.setOnClickListener(new ClickDispatcher(this, 9));
                return;
            }
            case 1: {
                // Share the result through the system chooser
                try {
                    SharedPreferences prefs2 = activity.getSharedPreferences(activity.getText(R.string.settings).toString(), android.content.Context.MODE_PRIVATE);
                    String myoji = prefs2.getString("myoji", "");
                    // A missing "head_name" key makes toString() throw a NullPointerException; the
                    // catch below only logs it, so no chooser appears.
                    String headName = activity.countryMap.get("head_name").toString();
                    String body = "【戦国村を作ろう3】" + headName + "を制圧しました!! #戦国村3";
                    String fullText = body + " https://www.game-studio.example/landingpage/Sengoku3/";
                    // The calling package is put under both the androidx and the older
                    // support-library extra keys, so receivers that read either key can find it.
                    Intent share = new Intent().setAction("android.intent.action.SEND")
                            .putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName())
                            .putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Activity act = null;
                    android.content.Context ctx = (android.content.Context) activity;
                    // Unwraps ContextWrapper layers until an Activity is found. If a plain Context
                    // ends the chain, act stays null and the calling-activity extras are left out.
                    while (true) {
                        if (!(ctx instanceof ContextWrapper)) {
                            break;
                        }
                        if (ctx instanceof Activity) {
                            act = (Activity) ctx;
                            break;
                        }
                        ctx = ((ContextWrapper) ctx).getBaseContext();
                    }
                    if (act != null) {
                        ComponentName cn = act.getComponentName();
                        share.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", cn)
                                .putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", cn);
                    }
                    // The subject carries the message without the link, and the text carries the
                    // same message with the link appended.
                    share.putExtra("android.intent.extra.SUBJECT", body)
                            .putExtra("android.intent.extra.TEXT", (CharSequence) fullText)
                            .setType("text/plain")
                            .setAction("android.intent.action.SEND")
                            .removeExtra("android.intent.extra.STREAM");
                    // Dropping any stream extra and clip data, then clearing bit 1
                    // (FLAG_GRANT_READ_URI_PERMISSION), means the plain-text share grants the
                    // receiver no URI read access.
                    share.setClipData(null);
                    share.setFlags(share.getFlags() & (~1));
                    activity.startActivity(Intent.createChooser(share, "共有"));
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
            }
            case 2: {
                // Grant the treasure item, or show the conquest result
                v.setOnClickListener(null);
                SharedPreferences prefs3 = activity.getSharedPreferences(activity.getText(R.string.settings).toString(), android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs3.edit();
                // A zero id means the country has no treasure item, and control falls through to
                // the area-count checks below.
                int itemId = x1_2.e("treasure_item_id", activity.countryMap);
                if (itemId != 0) {
                    HashMap<String, String> item = activity.gameDb.getItem(itemId);
                    Sengoku3Database pd1 = activity.playerDb;
                    // The player's item count is raised before the dialog is built, so the grant
                    // persists even if showing the dialog later fails.
                    pd1.incrementItemCount(item);
                    Dialog dialog = new Dialog(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    // Back and outside touches cannot close it, so the player must leave through
                    // complete_btn.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView title = dialog.findViewById(R.id.title_txt);
                    String headName2 = activity.countryMap.get("head_name").toString();
                    String itemName = item.get("item_name").toString();
                    String titleMsg = headName2 + "の家宝" + itemName + "を手に入れました！";
                    title.setText(titleMsg);
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    // The title already holds the whole message, so the message line is blanked.
                    textName.setText("");
                    // Any failure while resolving or loading the image, such as a missing map key,
                    // is swallowed, and the dialog then shows without a picture.
                    try {
                        ImageView iv = dialog.findViewById(R.id.item_image);
                        // Kinds 2 and 3 share the "/item/2/" folder. An unknown kind keeps the
                        // empty folder, so the image name is joined straight onto the files
                        // directory.
                        String folder = "";
                        String kind = item.get("item_kind").toString();
                        if (kind.equals("1")) {
                            folder = "/item/1/";
                        } else if (kind.equals("2") || kind.equals("3")) {
                            folder = "/item/2/";
                        } else if (kind.equals("4")) {
                            folder = "/item/4/";
                        } else if (kind.equals("5")) {
                            folder = "/item/5/";
                        }
                        File imgFile = new File(activity.getFilesDir() + folder + item.get("item_image").toString());
                        // Kind 4 uses a "_1" variant image, so "a.png" in "/item/4/" loads
                        // "a_1.png"; replace() rewrites every ".png" in the name.
                        if (item.get("item_kind").toString().equals("4")) {
                            String img = item.get("item_image").toString();
                            imgFile = new File(activity.getFilesDir() + folder + img.replace(".png", "_1.png"));
                        }
                        // Picasso loads the file off the main thread. fit() waits until the view
                        // is measured, and centerInside() scales the image to fit inside the view
                        // without cropping it.
                        Picasso imageLoader = Picasso.get();
                        RequestCreator req = imageLoader.load(imgFile);
                        req.fit();
                        req.centerInside();
                        req.into(iv);
                    } catch (Exception ignored) {
                    }
                    View okBtn = dialog.findViewById(R.id.complete_btn);
                    // This dialog's OK button is handled by the activity's own giftClickListener,
                    // not by this class.
                    okBtn.setOnClickListener(activity.giftClickListener);
                    Window w = dialog.getWindow();
                    x1_2.k(0, w, dialog);
                    return;
                }
                Sengoku3Database pd2 = activity.playerDb;
                // The result count is area-2 countries of kind 3 plus those of kind 2. Only the
                // totals 8, 9 and 12 open a dialog, and any other total goes straight to
                // AsiaActivity.
                int baseRank = pd2.countKind3CountriesInArea(2);
                Sengoku3Database pd3 = activity.playerDb;
                int rank = pd3.countKind2CountriesInArea(2) + baseRank;
                if (rank == 8) {
                    // The current rank's name is read first, so a player who already holds
                    // officeRank 298 or more sees that name and keeps the rank.
                    int currentRank = prefs3.getInt("officeRank", 0);
                    GameDatabase gd = activity.gameDb;
                    String officeName = gd.getOfficeRankName(currentRank);
                    // The rank only ever rises. With a stored 100 it becomes 298 and is logged;
                    // with 300 nothing is written.
                    if (prefs3.getInt("officeRank", 0) < 298) {
                        editor.putInt("officeRank", 298);
                        // commit() writes synchronously, so the new rank is on disk before the
                        // database row and the history entry are added.
                        editor.commit();
                        GameDatabase gd2 = activity.gameDb;
                        officeName = gd2.getOfficeRankName(298);
                        Sengoku3Database pd4 = activity.playerDb;
                        pd4.insertOfficeRank(298, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", activity.playerDb, "13");
                    }
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textNanimono = dialog.findViewById(R.id.title_txt);
                    textNanimono.setText("朝鮮を制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！", textName);
                    ImageView imageItem = dialog.findViewById(R.id.item_image);
                    imageItem.setVisibility(View.GONE);
                    View okBtn2 = dialog.findViewById(R.id.complete_btn);
                    // The OK button gets a StartActivityClickListener with code 0; the 9 and 12
                    // dialogs below use codes 1 and 2.
                    okBtn2.setOnClickListener(new StartActivityClickListener(this, 0));
                    Window w2 = dialog.getWindow();
                    x1_2.k(0, w2, dialog);
                    return;
                }
                // Mirrors the 8 case, but for rank 299 and the Taiwan title.
                if (rank == 9) {
                    int currentRank2 = prefs3.getInt("officeRank", 0);
                    GameDatabase gd3 = activity.gameDb;
                    String officeName2 = gd3.getOfficeRankName(currentRank2);
                    if (prefs3.getInt("officeRank", 0) < 299) {
                        editor.putInt("officeRank", 299);
                        editor.commit();
                        GameDatabase gd4 = activity.gameDb;
                        officeName2 = gd4.getOfficeRankName(299);
                        Sengoku3Database pd5 = activity.playerDb;
                        pd5.insertOfficeRank(299, officeName2);
                        x1_2.q("「", officeName2, "」に任命されました！", activity.playerDb, "13");
                    }
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textNanimono = dialog.findViewById(R.id.title_txt);
                    textNanimono.setText("台湾を制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    x1_2.p("おめでとうございます。官位", officeName2, "を手に入れました！", textName);
                    ImageView imageItem = dialog.findViewById(R.id.item_image);
                    imageItem.setVisibility(View.GONE);
                    View okBtn3 = dialog.findViewById(R.id.complete_btn);
                    okBtn3.setOnClickListener(new StartActivityClickListener(this, 1));
                    Window w3 = dialog.getWindow();
                    x1_2.k(0, w3, dialog);
                    return;
                }
                // A total of 12 grants fixed item 940 and changes no office rank.
                if (rank == 12) {
                    GameDatabase gd5 = activity.gameDb;
                    HashMap<String, String> gem = gd5.getItem(940);
                    Sengoku3Database pd6 = activity.playerDb;
                    pd6.incrementItemCount(gem);
                    // This dialog never calls setCancelable(false), so Dialog's default lets the
                    // back key dismiss it.
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    TextView allDone = dialog.findViewById(R.id.title_txt);
                    allDone.setText("亜細亜制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    String infoText = "おめでとうございます。" + gem.get("item_name").toString() + "を手に入れました！";
                    textName.setText(infoText);
                    try {
                        ImageView imageItem = dialog.findViewById(R.id.item_image);
                        String folder = "";
                        String kind = gem.get("item_kind").toString();
                        if (kind.equals("1")) {
                            folder = "/item/1/";
                        } else if (kind.equals("2") || kind.equals("3")) {
                            folder = "/item/2/";
                        } else if (kind.equals("4")) {
                            folder = "/item/4/";
                        } else if (kind.equals("5")) {
                            folder = "/item/5/";
                        }
                        // Uses the same folder and kind-4 "_1" file naming as the treasure image
                        // above.
                        File imgFile = new File(activity.getFilesDir() + folder + gem.get("item_image").toString());
                        if (gem.get("item_kind").toString().equals("4")) {
                            String img = gem.get("item_image").toString();
                            imgFile = new File(activity.getFilesDir() + folder + img.replace(".png", "_1.png"));
                        }
                        Picasso imageLoader2 = Picasso.get();
                        RequestCreator req2 = imageLoader2.load(imgFile);
                        req2.fit();
                        req2.centerInside();
                        req2.into(imageItem);
                    } catch (Exception ignored) {
                    }
                    View okBtn4 = dialog.findViewById(R.id.complete_btn);
                    okBtn4.setOnClickListener(new StartActivityClickListener(this, 2));
                    Window w4 = dialog.getWindow();
                    x1_2.k(0, w4, dialog);
                    return;
                }
                // Finishing this screen after starting AsiaActivity keeps it out of the back
                // stack.
                activity.startActivity(new Intent(activity, AsiaActivity.class));
                activity.finish();
                return;
            }
            case 3: {
                // Show the conquest result using the activity's preferences
                Sengoku3Database pd7 = activity.playerDb;
                // Same count as mode 2. This mode has no treasure step, does not clear its own
                // listener, and uses the activity's shared prefs and prefsEditor instead of a
                // fresh editor.
                int baseRank2 = pd7.countKind3CountriesInArea(2);
                Sengoku3Database pd8 = activity.playerDb;
                int rank2 = pd8.countKind2CountriesInArea(2) + baseRank2;
                if (rank2 == 8) {
                    // As in mode 2, an officeRank of 298 or more is kept and only its name is
                    // shown.
                    int currentRank3 = activity.prefs.getInt("officeRank", 0);
                    GameDatabase gd6 = activity.gameDb;
                    String officeName3 = gd6.getOfficeRankName(currentRank3);
                    if (activity.prefs.getInt("officeRank", 0) < 298) {
                        activity.prefsEditor.putInt("officeRank", 298);
                        activity.prefsEditor.commit();
                        GameDatabase gd7 = activity.gameDb;
                        officeName3 = gd7.getOfficeRankName(298);
                        Sengoku3Database pd9 = activity.playerDb;
                        pd9.insertOfficeRank(298, officeName3);
                        x1_2.q("「", officeName3, "」に任命されました！", activity.playerDb, "13");
                    }
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textNanimono = dialog.findViewById(R.id.title_txt);
                    textNanimono.setText("朝鮮を制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    x1_2.p("おめでとうございます。官位", officeName3, "を手に入れました！", textName);
                    ImageView imageItem = dialog.findViewById(R.id.item_image);
                    imageItem.setVisibility(View.GONE);
                    View okBtn5 = dialog.findViewById(R.id.complete_btn);
                    // The result dialogs in this mode give their OK buttons an
                    // AsiaNavClickListener, with codes 0, 1 and 2, instead of
                    // StartActivityClickListener.
                    okBtn5.setOnClickListener(new AsiaNavClickListener(this, 0));
                    Window w5 = dialog.getWindow();
                    x1_2.k(0, w5, dialog);
                    return;
                }
                if (rank2 == 9) {
                    int currentRank4 = activity.prefs.getInt("officeRank", 0);
                    GameDatabase gd8 = activity.gameDb;
                    String officeName4 = gd8.getOfficeRankName(currentRank4);
                    // Raises the rank to 299 only when the stored rank is lower, and logs the
                    // appointment only then.
                    if (activity.prefs.getInt("officeRank", 0) < 299) {
                        activity.prefsEditor.putInt("officeRank", 299);
                        activity.prefsEditor.commit();
                        GameDatabase gd9 = activity.gameDb;
                        officeName4 = gd9.getOfficeRankName(299);
                        Sengoku3Database pd10 = activity.playerDb;
                        pd10.insertOfficeRank(299, officeName4);
                        x1_2.q("「", officeName4, "」に任命されました！", activity.playerDb, "13");
                    }
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textNanimono = dialog.findViewById(R.id.title_txt);
                    textNanimono.setText("台湾を制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    x1_2.p("おめでとうございます。官位", officeName4, "を手に入れました！", textName);
                    ImageView imageItem = dialog.findViewById(R.id.item_image);
                    imageItem.setVisibility(View.GONE);
                    View okBtn6 = dialog.findViewById(R.id.complete_btn);
                    okBtn6.setOnClickListener(new AsiaNavClickListener(this, 1));
                    Window w6 = dialog.getWindow();
                    x1_2.k(0, w6, dialog);
                    return;
                }
                // Unlike mode 2, this item dialog is made non-cancelable as well.
                if (rank2 == 12) {
                    GameDatabase gd10 = activity.gameDb;
                    HashMap<String, String> gem2 = gd10.getItem(940);
                    Sengoku3Database pd11 = activity.playerDb;
                    pd11.incrementItemCount(gem2);
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textNanimono = dialog.findViewById(R.id.title_txt);
                    textNanimono.setText("亜細亜制覇！");
                    TextView textName = dialog.findViewById(R.id.message_txt);
                    String infoText = "おめでとうございます。" + gem2.get("item_name").toString() + "を手に入れました！";
                    textName.setText(infoText);
                    try {
                        ImageView imageItem = dialog.findViewById(R.id.item_image);
                        String folder = "";
                        String kind = gem2.get("item_kind").toString();
                        if (kind.equals("1")) {
                            folder = "/item/1/";
                        } else if (kind.equals("2") || kind.equals("3")) {
                            folder = "/item/2/";
                        } else if (kind.equals("4")) {
                            folder = "/item/4/";
                        } else if (kind.equals("5")) {
                            folder = "/item/5/";
                        }
                        File imgFile = new File(activity.getFilesDir() + folder + gem2.get("item_image").toString());
                        if (gem2.get("item_kind").toString().equals("4")) {
                            String img = gem2.get("item_image").toString();
                            imgFile = new File(activity.getFilesDir() + folder + img.replace(".png", "_1.png"));
                        }
                        Picasso imageLoader3 = Picasso.get();
                        RequestCreator req3 = imageLoader3.load(imgFile);
                        req3.fit();
                        req3.centerInside();
                        req3.into(imageItem);
                    } catch (Exception ignored) {
                    }
                    View okBtn7 = dialog.findViewById(R.id.complete_btn);
                    okBtn7.setOnClickListener(new AsiaNavClickListener(this, 2));
                    Window w7 = dialog.getWindow();
                    x1_2.k(0, w7, dialog);
                    return;
                }
                // A total outside 8, 9 and 12 leaves for AsiaActivity and closes this screen.
                activity.startActivity(new Intent(activity, AsiaActivity.class));
                activity.finish();
                return;
            }
            default: {
                // Show the list of equipped items
                ArrayList<HashMap<String, String>> equipped = activity.playerDb.getFittedItems();
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_rank_list);
                TextView title = dialog.findViewById(R.id.tvListTitle);
                title.setText("装備中アイテム");
                ListView listView = dialog.findViewById(R.id.list);
                Drawable divider = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.list_divider, null);
                listView.setDivider(divider);
                // Dividers are 2 dp thick, converted to pixels with the screen density.
                listView.setDividerHeight((int) (activity.density * 2.0f));
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                ItemListAdapter2 adapter = new ItemListAdapter2(this, inflater, equipped, 1);
                listView.setAdapter(adapter);
                View closeBtn = dialog.findViewById(R.id.closeButton);
                // The close button gets a DialogDismissListener2 bound to this dialog with code 5.
                closeBtn.setOnClickListener(new DialogDismissListener2(dialog, 5));
                Window dw = dialog.getWindow();
                x1_2.k(0, dw, dialog);
                return;
            }
        }
    }
}
