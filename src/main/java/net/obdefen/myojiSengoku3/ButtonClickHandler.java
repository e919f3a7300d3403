/*
 * Runs one of several click actions against a shared EuropeBattleActivity, picked by the mode
 * fixed at construction. Mode 0 starts a battle: it hides the start button, adds a title bar and
 * schedules an AttackTimerTask. Mode 1 opens a plain-text share chooser announcing the conquered
 * enemy. Modes 2 and 3 close a won battle: mode 2 first grants the enemy's treasure item if it has
 * one, and both then either grant item 972 on a full area-3 count or return to EuropeActivity. Any
 * other mode lists the player's fitted items in a dialog. The activity's fields (density,
 * enemyCountry, playerDb, worldDb, timer) are read and written directly, so they must be set
 * before a click arrives.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.Gravity;

import com.google.android.gms.internal.play_billing.x1_2;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 3 have their own branch in onClick; every other value, including negatives, runs
     * the fitted-items dialog.
     */
    public final int mode;
    public final EuropeBattleActivity activity;

    public ButtonClickHandler(EuropeBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                EuropeBattleActivity europeBattleActivity = this.activity;
                europeBattleActivity.getSharedPreferences(europeBattleActivity.getText(R.string.PrefName).toString(), 0);
                ((Button) europeBattleActivity.findViewById(R.id.startButton)).setVisibility(View.INVISIBLE);
                FrameLayout frameLayout = (FrameLayout) europeBattleActivity.findViewById(R.id.layout_main);
                europeBattleActivity.battleTitle = new TextView(europeBattleActivity);
                // Sizes are given in dp and multiplied by density to get pixels. With a density of
                // 2.0 the title is 480 by 120 pixels with a 40-pixel bottom margin.
                float density = europeBattleActivity.density;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (240.0f * density), (int) (density * 60.0f));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(0, 0, 0, (int) (europeBattleActivity.density * 20.0f));
                europeBattleActivity.battleTitle.setLayoutParams(layoutParams);
                europeBattleActivity.battleTitle.setBackgroundResource(R.drawable.dialog_bg1_trans);
                frameLayout.addView(europeBattleActivity.battleTitle);
                // The Timer is a daemon (true), so it does not keep the process alive. The task
                // first runs after 1000 ms and then every 1500 ms on the timer's own thread, not
                // the UI thread.
                europeBattleActivity.timerTask = new AttackTimerTask(europeBattleActivity, 6);
                europeBattleActivity.timer = new Timer(true);
                europeBattleActivity.timer.schedule(europeBattleActivity.timerTask, 1000L, 1500L);
                // Taps on the wall are routed through a ClickDispatcher that holds this handler
                // and the code 14.
                europeBattleActivity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 14));
                return;
            case 1:
                EuropeBattleActivity europeBattleActivity2 = this.activity;
                try {
                    europeBattleActivity2.getSharedPreferences(europeBattleActivity2.getText(R.string.PrefName).toString(), 0).getString("myoji", "");
                    // enemyCountry must hold "head_name". If the key is missing, the resulting
                    // exception is only logged by the catch below, and no chooser appears.
                    String subject = "【戦国村3】" + europeBattleActivity2.enemyCountry.get("head_name").toString()
                            + "を制圧しました!! #戦国村3";
                    String text = subject + " https://www.game-studio.example/landingpage/Sengoku3/";
                    Intent action = new Intent().setAction("android.intent.action.SEND");
                    // The calling package is recorded under both the androidx and the older
                    // support-library extra keys, so a receiver reading either one finds it.
                    action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", europeBattleActivity2.getPackageName());
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", europeBattleActivity2.getPackageName());
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Unwrap the context chain to find the hosting Activity
                    Context context = europeBattleActivity2;
                    Activity callingActivity;
                    // Walks down the getBaseContext chain until an Activity is found. For an
                    // activity passed directly, the first test succeeds at once. If a non-wrapper
                    // context is reached, the result is null and the calling-activity extras are
                    // skipped.
                    while (true) {
                        if (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                callingActivity = (Activity) context;
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        } else {
                            callingActivity = null;
                            break;
                        }
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    action.putExtra("android.intent.extra.SUBJECT", subject);
                    action.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    action.setType("text/plain");
                    action.setAction("android.intent.action.SEND");
                    // Removes any stream and clip data so that only the subject and text are
                    // shared.
                    action.removeExtra("android.intent.extra.STREAM");
                    action.setClipData(null);
                    // ANDing with -2 clears bit 0, which is FLAG_GRANT_READ_URI_PERMISSION,
                    // because no URI is shared.
                    action.setFlags(action.getFlags() & (-2));
                    europeBattleActivity2.startActivity(Intent.createChooser(action, "共有"));
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception inner) {
                        inner.printStackTrace();
                        return;
                    }
                }
            case 2:
                // Disabling the view and dropping its listener first means a second tap cannot
                // grant the rewards below twice.
                view.setEnabled(false);
                view.setOnClickListener(null);
                final EuropeBattleActivity europeBattleActivity3 = this.activity;
                europeBattleActivity3.getSharedPreferences(europeBattleActivity3.getText(R.string.PrefName).toString(), 0).edit();
                final int treasureItemId = x1_2.e("treasure_item_id", europeBattleActivity3.enemyCountry);
                // When the id is 0, the treasure dialog is skipped and the conquest check below
                // runs instead.
                if (treasureItemId != 0) {
                    final HashMap item = europeBattleActivity3.worldDb.getItem(treasureItemId);
                    // The item count is raised before the dialog is built, so the item is kept
                    // even if the image or dialog setup fails.
                    europeBattleActivity3.playerDb.incrementItemCount(item);
                    Dialog dialog = new Dialog(new ContextThemeWrapper(europeBattleActivity3, R.style.AlertDialogCustom));
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle((CharSequence) null);
                    // The dialog cannot be dismissed by back or an outside tap. Only complete_btn,
                    // wired to the activity's chargeListener, moves on.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.title_txt)).setText(europeBattleActivity3.enemyCountry.get("head_name").toString() + "の戦利品 " + item.get("item_name").toString() + "を手に入れました！");
                    ((TextView) dialog.findViewById(R.id.message_txt)).setText("");
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                        // Item images are stored in a folder per item kind; kinds 2 and 3 share one
                        String itemDir;
                        // Kind "1" uses /item/1/, kinds "2" and "3" use /item/2/, "4" uses
                        // /item/4/ and "5" uses /item/5/. Any other kind uses the files directory
                        // itself. For example, kind "3" with image "a.png" loads filesDir +
                        // "/item/2/a.png".
                        if (item.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (!item.get("item_kind").toString().equals("2")) {
                            if (item.get("item_kind").toString().equals("3")) {
                                itemDir = "/item/2/";
                            } else if (item.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (item.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            } else {
                                itemDir = "";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }
                        File file = new File(europeBattleActivity3.getFilesDir() + itemDir + item.get("item_image").toString());
                        // Kind 4 loads a "_1" variant of the image: "b.png" becomes
                        // "/item/4/b_1.png".
                        if (item.get("item_kind").toString().equals("4")) {
                            file = new File(europeBattleActivity3.getFilesDir() + itemDir + item.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        // fit with centerInside scales the image to the ImageView's bounds and
                        // keeps its aspect ratio. Any exception in this block is swallowed, so the
                        // dialog still shows, just without the image.
                        RequestCreator request = Picasso.get().load(file);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                    }
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(europeBattleActivity3.chargeListener);
                    x1_2.k(0, dialog.getWindow(), dialog);
                    return;
                }
                int ownedAreas = europeBattleActivity3.playerDb.countKind2CountriesInArea(3);
                // The sum must be exactly 17. A total of 16, or one above 17, skips the reward and
                // goes back to EuropeActivity.
                if (europeBattleActivity3.playerDb.countKind3CountriesInArea(3) + ownedAreas == 17) {
                    final HashMap rewardItem = europeBattleActivity3.worldDb.getItem(972);
                    europeBattleActivity3.playerDb.incrementItemCount(rewardItem);
                    // This dialog keeps the default cancel behaviour, unlike the treasure and
                    // mode-3 dialogs, so back can close it without pressing complete_btn.
                    Dialog dialog2 = new Dialog(europeBattleActivity3);
                    dialog2.setContentView(R.layout.dialog_item_get);
                    dialog2.setTitle((CharSequence) null);
                    ((TextView) dialog2.findViewById(R.id.title_txt)).setText("世界制覇！");
                    ((TextView) dialog2.findViewById(R.id.message_txt)).setText("おめでとうございます。" + rewardItem.get("item_name").toString() + "を手に入れました！");
                    try {
                        ImageView imageView2 = (ImageView) dialog2.findViewById(R.id.item_image);
                        String itemDir2;
                        if (rewardItem.get("item_kind").toString().equals("1")) {
                            itemDir2 = "/item/1/";
                        } else if (!rewardItem.get("item_kind").toString().equals("2")) {
                            if (rewardItem.get("item_kind").toString().equals("3")) {
                                itemDir2 = "/item/2/";
                            } else if (rewardItem.get("item_kind").toString().equals("4")) {
                                itemDir2 = "/item/4/";
                            } else if (rewardItem.get("item_kind").toString().equals("5")) {
                                itemDir2 = "/item/5/";
                            } else {
                                itemDir2 = "";
                            }
                        } else {
                            itemDir2 = "/item/2/";
                        }
                        File file2 = new File(europeBattleActivity3.getFilesDir() + itemDir2 + rewardItem.get("item_image").toString());
                        if (rewardItem.get("item_kind").toString().equals("4")) {
                            file2 = new File(europeBattleActivity3.getFilesDir() + itemDir2 + rewardItem.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        RequestCreator request2 = Picasso.get().load(file2);
                        request2.fit();
                        request2.centerInside();
                        request2.into(imageView2);
                    } catch (Exception e) {
                    }
                    // The completion button goes through a ClickDispatcher with code 15, back to
                    // this handler.
                    dialog2.findViewById(R.id.complete_btn).setOnClickListener(new ClickDispatcher(this, 15));
                    x1_2.k(0, dialog2.getWindow(), dialog2);
                    return;
                }
                // Finishing after the start means back does not return to the finished battle.
                europeBattleActivity3.startActivity(new Intent(europeBattleActivity3, EuropeActivity.class));
                europeBattleActivity3.finish();
                return;
            case 3:
                view.setEnabled(false);
                view.setOnClickListener(null);
                EuropeBattleActivity europeBattleActivity4 = this.activity;
                // Same conquest check as mode 2, but without the treasure step. This view is
                // disabled first, so the reward is handed out only once.
                int ownedAreas2 = europeBattleActivity4.playerDb.countKind2CountriesInArea(3);
                if (europeBattleActivity4.playerDb.countKind3CountriesInArea(3) + ownedAreas2 == 17) {
                    HashMap conquestItem = europeBattleActivity4.worldDb.getItem(972);
                    europeBattleActivity4.playerDb.incrementItemCount(conquestItem);
                    Dialog dialog3 = new Dialog(europeBattleActivity4);
                    dialog3.setContentView(R.layout.dialog_item_get);
                    dialog3.setTitle((CharSequence) null);
                    dialog3.setCancelable(false);
                    dialog3.setCanceledOnTouchOutside(false);
                    ((TextView) dialog3.findViewById(R.id.title_txt)).setText("世界制覇！");
                    ((TextView) dialog3.findViewById(R.id.message_txt)).setText("おめでとうございます。" + conquestItem.get("item_name").toString() + "を手に入れました！");
                    try {
                        ImageView imageView3 = (ImageView) dialog3.findViewById(R.id.item_image);
                        // The folder starts as /item/1/ and is overwritten only for other kinds.
                        // The kind-to-folder mapping is the same as in mode 2.
                        String itemDir3 = "/item/1/";
                        if (!conquestItem.get("item_kind").toString().equals("1")) {
                            if (!conquestItem.get("item_kind").toString().equals("2")) {
                                if (conquestItem.get("item_kind").toString().equals("3")) {
                                    itemDir3 = "/item/2/";
                                } else if (conquestItem.get("item_kind").toString().equals("4")) {
                                    itemDir3 = "/item/4/";
                                } else if (conquestItem.get("item_kind").toString().equals("5")) {
                                    itemDir3 = "/item/5/";
                                } else {
                                    itemDir3 = "";
                                }
                            } else {
                                itemDir3 = "/item/2/";
                            }
                        }
                        File file3 = new File(europeBattleActivity4.getFilesDir() + itemDir3 + conquestItem.get("item_image").toString());
                        if (conquestItem.get("item_kind").toString().equals("4")) {
                            file3 = new File(europeBattleActivity4.getFilesDir() + itemDir3 + conquestItem.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        RequestCreator request3 = Picasso.get().load(file3);
                        request3.fit();
                        request3.centerInside();
                        request3.into(imageView3);
                    } catch (Exception e) {
                    }
                    // Completion is routed through a ClickDispatcher with code 16.
                    dialog3.findViewById(R.id.complete_btn).setOnClickListener(new ClickDispatcher(this, 16));
                    x1_2.k(0, dialog3.getWindow(), dialog3);
                    return;
                }
                europeBattleActivity4.startActivity(new Intent(europeBattleActivity4, EuropeActivity.class));
                europeBattleActivity4.finish();
                return;
            default:
                EuropeBattleActivity europeBattleActivity5 = this.activity;
                // The fitted items are handed to ItemListAdapter2 with mode 5, which renders them
                // in the dialog's list.
                ArrayList equippedItems = europeBattleActivity5.playerDb.getFittedItems();
                Dialog dialog4 = new Dialog(europeBattleActivity5);
                dialog4.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog4.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
                ListView listView = (ListView) dialog4.findViewById(R.id.list);
                Resources resources = europeBattleActivity5.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.list_divider, null));
                // The divider is 2 dp thick, for example 6 pixels at a density of 3.0.
                listView.setDividerHeight((int) (europeBattleActivity5.density * 2.0f));
                listView.setAdapter(new ItemListAdapter2(this, (LayoutInflater) europeBattleActivity5.getSystemService("layout_inflater"), equippedItems, 5));
                // DialogDismissListener2 receives the dialog itself, so the close button can act
                // on this exact instance.
                dialog4.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog4, 13));
                x1_2.k(0, dialog4.getWindow(), dialog4);
                return;
        }
    }
}
