/*
 * Reacts to taps on the battle screen, with the action code fixed at construction choosing the
 * branch in onClick: 0 starts the battle display and a repeating timer, 1 opens a text share
 * chooser, 2 awards the country's treasure item or else runs the conquest milestone check, 3 runs
 * that milestone check alone, and any other code lists equipped items. All shared state lives on
 * the activity: its two databases, preferences, countryData, density and timer. Milestone counts
 * raise the stored officeRank or, at 60, grant an item, then show a dialog whose complete button
 * gets a navigation listener numbered 0 to 6. Other counts return to JapanActivity.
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
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;


/**
 * The tapped view passed to onClick is only touched by action 2, which disables it. Every other
 * branch, including showOfficeDialog, works purely from the activity reference.
 */
public final class BattleButtonListener implements View.OnClickListener {
    /**
     * Branch selector for onClick. Codes 0, 1, 2 and 3 have their own cases, and every other
     * value, negative ones included, falls to the equipped-item list.
     */
    public final int action;
    /**
     * Owning screen. Every branch reads the databases, preferences, countryData and views through
     * this one reference.
     */
    public final JapanBattleActivity activity;

    /**
     * Stores both values without checks. An action outside 0 to 3 is not rejected here; it simply
     * takes the default branch when the button is tapped.
     */
    public BattleButtonListener(JapanBattleActivity japanBattleActivity, int i) {
        this.action = i;
        this.activity = japanBattleActivity;
    }

    /**
     * Milestone check used by action 3. It sums kind 2 and kind 3 countries in area 1 and tests
     * the total for exact equality, so 5, 15, 25, 35, 45, 55 and 60 each show a dialog, while a
     * count such as 16 goes straight to JapanActivity. Unlike action 2, it reads and writes the
     * rank through the activity's prefs and prefsEditor fields. It also wires
     * UnityJapanNavigationListener to each complete button.
     */
    private void showOfficeDialog(View view) {
        JapanBattleActivity japanBattleActivity = this.activity;
        // Kind 2 and kind 3 counts are added into one conquered total, and both queries pass area
        // 1.
        int conqueredCount = japanBattleActivity.c_db.countKind2CountriesInArea(1) + japanBattleActivity.c_db.countKind3CountriesInArea(1);
        // This is equality, not a range. A dialog appears only when the total lands exactly on a
        // milestone value.
        if (conqueredCount == 5) {
            // The returned map is not kept; only the rank lookups below feed the dialog.
            japanBattleActivity.m_db.getItem(161);
            // This is the name of the rank already stored, defaulting to rank 0 when the key is
            // absent. The dialog shows this name if no promotion happens just below.
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            // Promotion only ever raises the rank. With a stored rank of 100 at this first
            // milestone, 100 is not below 38, so nothing is written and the dialog names rank 100.
            // A stored rank of 10 becomes 38.
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 38) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 38);
                // commit writes synchronously and returns after the value is stored, so the new
                // rank is persisted before the database insert and before the dialog appears.
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(38);
                // The new rank number and its name are written to c_db as well, so the preference
                // and the database both hold 38.
                japanBattleActivity.c_db.insertOfficeRank(38, officeName);
                // This call runs only on a real promotion. Reaching a milestone again while
                // already holding a higher rank skips it, along with the write and insert above.
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            // A plain Dialog on the activity context reuses the item-get layout. Cancel on back
            // and on outside touch are both turned off, so the complete button is the way forward.
            Dialog dialog = new Dialog(japanBattleActivity);
            dialog.setContentView(R.layout.dialog_item_get);
            dialog.setTitle((CharSequence) null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.title_txt)).setText("5ヶ国を制覇！");
            // The message is assembled from the congratulation text, the rank name chosen above
            // and the note about unlocking later regions.
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog.findViewById(R.id.message_txt));
            ((ImageView) dialog.findViewById(R.id.item_image)).setVisibility(View.GONE);
            // Index 0 marks the 5-country milestone. The later branches pass 1 to 5 in order, and
            // the 60-country dialog passes 6.
            dialog.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 0));
            x1_2.k(0, dialog.getWindow(), dialog);
        } else if (conqueredCount == 15) {
            // Each later milestone repeats the steps above with its own rank floor: 15 maps to 87,
            // 25 to 137, 35 to 187, 45 to 237 and 55 to 287. From 87 on, the floors are 50 apart.
            japanBattleActivity.m_db.getItem(161);
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            // The same raise-only rule applies with floor 87. A player already at 87 or beyond
            // keeps that rank, and the dialog shows its name.
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 87) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 87);
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(87);
                japanBattleActivity.c_db.insertOfficeRank(87, officeName);
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            Dialog dialog2 = new Dialog(japanBattleActivity);
            dialog2.setContentView(R.layout.dialog_item_get);
            dialog2.setTitle((CharSequence) null);
            dialog2.setCancelable(false);
            dialog2.setCanceledOnTouchOutside(false);
            ((TextView) dialog2.findViewById(R.id.title_txt)).setText("15ヶ国を制覇！");
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog2.findViewById(R.id.message_txt));
            ((ImageView) dialog2.findViewById(R.id.item_image)).setVisibility(View.GONE);
            dialog2.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 1));
            x1_2.k(0, dialog2.getWindow(), dialog2);
        } else if (conqueredCount == 25) {
            japanBattleActivity.m_db.getItem(161);
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 137) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 137);
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(137);
                japanBattleActivity.c_db.insertOfficeRank(137, officeName);
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            Dialog dialog3 = new Dialog(japanBattleActivity);
            dialog3.setContentView(R.layout.dialog_item_get);
            dialog3.setTitle((CharSequence) null);
            dialog3.setCancelable(false);
            dialog3.setCanceledOnTouchOutside(false);
            ((TextView) dialog3.findViewById(R.id.title_txt)).setText("25ヶ国を制覇！");
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog3.findViewById(R.id.message_txt));
            ((ImageView) dialog3.findViewById(R.id.item_image)).setVisibility(View.GONE);
            dialog3.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 2));
            x1_2.k(0, dialog3.getWindow(), dialog3);
        } else if (conqueredCount == 35) {
            japanBattleActivity.m_db.getItem(161);
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            // The floor is 187 for 35 countries. For example, a stored 150 is raised to 187, while
            // a stored 200 is left untouched.
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 187) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 187);
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(187);
                japanBattleActivity.c_db.insertOfficeRank(187, officeName);
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            Dialog dialog4 = new Dialog(japanBattleActivity);
            dialog4.setContentView(R.layout.dialog_item_get);
            dialog4.setTitle((CharSequence) null);
            dialog4.setCancelable(false);
            dialog4.setCanceledOnTouchOutside(false);
            ((TextView) dialog4.findViewById(R.id.title_txt)).setText("35ヶ国を制覇！");
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog4.findViewById(R.id.message_txt));
            ((ImageView) dialog4.findViewById(R.id.item_image)).setVisibility(View.GONE);
            dialog4.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 3));
            x1_2.k(0, dialog4.getWindow(), dialog4);
        } else if (conqueredCount == 45) {
            japanBattleActivity.m_db.getItem(161);
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 237) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 237);
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(237);
                japanBattleActivity.c_db.insertOfficeRank(237, officeName);
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            Dialog dialog5 = new Dialog(japanBattleActivity);
            dialog5.setContentView(R.layout.dialog_item_get);
            dialog5.setTitle((CharSequence) null);
            dialog5.setCancelable(false);
            dialog5.setCanceledOnTouchOutside(false);
            ((TextView) dialog5.findViewById(R.id.title_txt)).setText("45ヶ国を制覇！");
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog5.findViewById(R.id.message_txt));
            ((ImageView) dialog5.findViewById(R.id.item_image)).setVisibility(View.GONE);
            dialog5.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 4));
            x1_2.k(0, dialog5.getWindow(), dialog5);
        } else if (conqueredCount == 55) {
            japanBattleActivity.m_db.getItem(161);
            String officeName = japanBattleActivity.m_db.getOfficeRankName(japanBattleActivity.prefs.getInt("officeRank", 0));
            // 287 is the last rank floor. The 60-country branch below grants an item instead of a
            // rank.
            if (japanBattleActivity.prefs.getInt("officeRank", 0) < 287) {
                japanBattleActivity.prefsEditor.putInt("officeRank", 287);
                japanBattleActivity.prefsEditor.commit();
                officeName = japanBattleActivity.m_db.getOfficeRankName(287);
                japanBattleActivity.c_db.insertOfficeRank(287, officeName);
                x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
            }
            Dialog dialog6 = new Dialog(japanBattleActivity);
            dialog6.setContentView(R.layout.dialog_item_get);
            dialog6.setTitle((CharSequence) null);
            dialog6.setCancelable(false);
            dialog6.setCanceledOnTouchOutside(false);
            ((TextView) dialog6.findViewById(R.id.title_txt)).setText("55ヶ国を制覇！");
            x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog6.findViewById(R.id.message_txt));
            ((ImageView) dialog6.findViewById(R.id.item_image)).setVisibility(View.GONE);
            dialog6.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 5));
            x1_2.k(0, dialog6.getWindow(), dialog6);
        } else if (conqueredCount == 60) {
            // At 60 no rank changes. Item 973 is fetched and its count increased before the dialog
            // is built, so the reward is stored even if the image load below fails.
            HashMap item = japanBattleActivity.m_db.getItem(973);
            japanBattleActivity.c_db.incrementItemCount(item);
            // This dialog is themed with AlertDialogCustom through a ContextThemeWrapper. Its
            // cancel flags are not set, so Dialog's default cancel behaviour applies.
            Dialog dialog7 = new Dialog(new ContextThemeWrapper(japanBattleActivity, R.style.AlertDialogCustom));
            dialog7.setContentView(R.layout.dialog_item_get);
            dialog7.setTitle((CharSequence) null);
            ((TextView) dialog7.findViewById(R.id.title_txt)).setText("天下統一！");
            ((TextView) dialog7.findViewById(R.id.message_txt)).setText("おめでとうございます。" + item.get("item_name").toString() + "を手に入れました！");
            // Image loading is guarded so that any exception leaves the layout's default image and
            // the complete button is still wired. For example, a missing item_kind or item_image
            // key makes toString throw. The item_name read above sits outside this guard.
            try {
                ImageView imageView = (ImageView) dialog7.findViewById(R.id.item_image);
                String str = "";
                // The folder is chosen by item_kind. Kind "1" uses /item/1/, kinds "2" and "3"
                // share /item/2/, "4" uses /item/4/ and "5" uses /item/5/. Any other kind leaves
                // the empty prefix, which points at the files directory itself.
                if (item.get("item_kind").toString().equals("1")) {
                    str = "/item/1/";
                } else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
                    if (item.get("item_kind").toString().equals("4")) {
                        str = "/item/4/";
                    } else if (item.get("item_kind").toString().equals("5")) {
                        str = "/item/5/";
                    }
                } else {
                    str = "/item/2/";
                }
                // The path is the app files directory, then the folder, then item_image. For
                // example, kind "3" with "a.png" gives filesDir/item/2/a.png.
                File file = new File(japanBattleActivity.getFilesDir() + str + item.get("item_image").toString());
                // Kind 4 uses a suffixed variant, so "a.png" becomes "a_1.png". replace swaps
                // every ".png" in the name, not only the trailing extension.
                if (item.get("item_kind").toString().equals("4")) {
                    file = new File(japanBattleActivity.getFilesDir() + str + item.get("item_image").toString().replace(".png", "_1.png"));
                }
                // Picasso.get() returns the shared instance. The load runs asynchronously and
                // fills imageView when it completes, after this method has returned.
                Picasso imageLoader = Picasso.get();
                RequestCreator request = imageLoader.load(file);
                // fit() defers the request until imageView has been measured and resizes to its
                // bounds. centerInside then keeps the whole image within those bounds without
                // cropping.
                request.fit();
                request.centerInside();
                request.into(imageView);
            } catch (Exception ignored) {
            }
            // Index 6 marks the final, 60-country case.
            dialog7.findViewById(R.id.complete_btn).setOnClickListener(new UnityJapanNavigationListener(this, 6));
            x1_2.k(0, dialog7.getWindow(), dialog7);
        } else {
            // No milestone at this count, so the player goes to JapanActivity and the battle
            // screen is finished. That leaves it off the back stack.
            japanBattleActivity.startActivity(new Intent(japanBattleActivity, (Class<?>) JapanActivity.class));
            japanBattleActivity.finish();
        }
    }

    /**
     * Dispatches on action. Every case ends with a return, so no branch falls through into the
     * next one.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JapanBattleActivity japanBattleActivity = this.activity;
        switch (this.action) {
            case 0:
                // The preferences object fetched here is discarded. This case works only on views
                // and the timer.
                japanBattleActivity.getSharedPreferences(japanBattleActivity.getText(R.string.app_name).toString(), 0);
                ((Button) japanBattleActivity.findViewById(R.id.startButton)).setVisibility(View.INVISIBLE);
                // The new TextView is added to layout_main. It is also kept on the activity in
                // myojiNameView, replacing any earlier reference held there.
                FrameLayout frameLayout = (FrameLayout) japanBattleActivity.findViewById(R.id.layout_main);
                japanBattleActivity.myojiNameView = new TextView(japanBattleActivity);
                // Sizes are dp values scaled to pixels and truncated. At density 2.0 the plate is
                // 480 by 120 px with a 40 px bottom margin; at 1.5 it is 360 by 90 px with a 30 px
                // margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (japanBattleActivity.density * 240.0f), (int) (japanBattleActivity.density * 60.0f));
                // The plate sits centred at the bottom of gameFrame.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(0, 0, 0, (int) (japanBattleActivity.density * 20.0f));
                japanBattleActivity.myojiNameView.setLayoutParams(layoutParams);
                japanBattleActivity.myojiNameView.setBackgroundResource(R.drawable.dialog_bg1_trans);
                frameLayout.addView(japanBattleActivity.myojiNameView);
                // A fresh AttackTimerTask with code 8 is made on each tap of this case, because a
                // TimerTask can be scheduled only once. It is kept in the activity's adLoader
                // field.
                japanBattleActivity.adLoader = new AttackTimerTask(japanBattleActivity, 8);
                // This is a daemon timer, so its thread does not keep the process alive. The task
                // runs on that background thread, not on the UI thread.
                Timer timer = new Timer(true);
                japanBattleActivity.timer = timer;
                // The first run comes after 1000 ms, then runs repeat at a fixed 1500 ms delay
                // until the timer or the task is cancelled.
                timer.schedule(japanBattleActivity.adLoader, 1000L, 1500L);
                // Taps on the wall view are routed to a ClickDispatcher built from this listener
                // with code 20.
                japanBattleActivity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 20));
                return;
            case 1:
                try {
                    // The stored myoji is read and discarded. The shared text uses only head_name
                    // from countryData.
                    japanBattleActivity.getSharedPreferences(japanBattleActivity.getText(R.string.app_name).toString(), 0).getString("myoji", "");
                    // The subject names the conquered country's head. A missing head_name key
                    // makes toString throw, and the catch below reports it.
                    String shareSubject = "【戦国村3】" + japanBattleActivity.countryData.get("head_name").toString() + "を制圧しました!! #戦国村3";
                    // The body is the subject followed by a space and a web link.
                    String shareText = shareSubject + " https://www.game-studio.example/landingpage/";
                    japanBattleActivity.getClass();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // The calling package is stored under both the androidx and the older
                    // support-library keys, so receivers reading either key find it.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", japanBattleActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", japanBattleActivity.getPackageName());
                    // FLAG_ACTIVITY_NEW_DOCUMENT lets the launched target open as its own document
                    // task rather than inside this task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Context context = japanBattleActivity;
                    // This walks the ContextWrapper chain to the first Activity and ends with null
                    // at a non-wrapper. Because the starting context is the activity itself, the
                    // loop stops on its first check.
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            context = null;
                            break;
                        } else if (context instanceof Activity) {
                            break;
                        } else {
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    }
                    Activity activity = (Activity) context;
                    // The calling activity's component is added only when the walk found one,
                    // again under both key names.
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    // The share is text only: type text/plain, with any stream extra and clip data
                    // removed.
                    intent.putExtra("android.intent.extra.SUBJECT", shareSubject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Masking with -2 clears bit 0x1, which is FLAG_GRANT_READ_URI_PERMISSION,
                    // because no content URI is being shared.
                    intent.setFlags(intent.getFlags() & (-2));
                    // Wrapping in a chooser titled 共有 asks the user to pick the target app each
                    // time instead of reusing a default.
                    japanBattleActivity.startActivity(Intent.createChooser(intent, "共有"));
                    return;
                } catch (Exception e) {
                    try {
                        // Failures are only printed, so a failed share leaves the screen as it
                        // was.
                        e.printStackTrace();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            case 2:
                // Disabling the view and dropping its listener first makes this a one-shot tap.
                // Quick repeated taps cannot grant the treasure or rank twice.
                view.setEnabled(false);
                view.setOnClickListener(null);
                // Unlike showOfficeDialog, this path reads officeRank from preferences named after
                // app_name and writes through its own editor.
                SharedPreferences sharedPreferences = japanBattleActivity.getSharedPreferences(japanBattleActivity.getText(R.string.app_name).toString(), 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // A zero id means the country has no treasure, and the flow moves on to the
                // milestone check.
                int treasureItemId = x1_2.e("treasure_item_id", japanBattleActivity.countryData);
                if (treasureItemId != 0) {
                    // The treasure is fetched and its count increased before any dialog is built.
                    HashMap item = japanBattleActivity.m_db.getItem(treasureItemId);
                    japanBattleActivity.c_db.incrementItemCount(item);
                    Dialog dialog = new Dialog(new ContextThemeWrapper(japanBattleActivity, R.style.AlertDialogCustom));
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle((CharSequence) null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.title_txt)).setText(japanBattleActivity.countryData.get("head_name").toString() + "の家宝" + item.get("item_name").toString() + "を手に入れました！");
                    ((TextView) dialog.findViewById(R.id.message_txt)).setText("");
                    // The folder mapping and the kind-4 "_1.png" swap match showOfficeDialog. Any
                    // failure leaves the layout's default image.
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                        String itemDir = "";
                        if (item.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
                            if (item.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (item.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }
                        File file = new File(japanBattleActivity.getFilesDir() + itemDir + item.get("item_image").toString());
                        if (item.get("item_kind").toString().equals("4")) {
                            file = new File(japanBattleActivity.getFilesDir() + itemDir + item.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        Picasso imageLoader = Picasso.get();
                        RequestCreator request = imageLoader.load(file);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception ignored) {
                    }
                    // The complete button goes to the activity's listenerKind3. In this tap the
                    // milestone check below is skipped entirely.
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(japanBattleActivity.listenerKind3);
                    x1_2.k(0, dialog.getWindow(), dialog);
                    return;
                }
                // The conquered total and exact-match milestones are the same as in
                // showOfficeDialog, but the complete buttons here get JapanNavigationListener.
                int conqueredCount = japanBattleActivity.c_db.countKind2CountriesInArea(1) + japanBattleActivity.c_db.countKind3CountriesInArea(1);
                if (conqueredCount == 5) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    // The rank is only raised. A stored rank of 0 becomes 38 and rank 38's name is
                    // shown; a stored rank of 50 stays, and its own name is shown.
                    if (sharedPreferences.getInt("officeRank", 0) < 38) {
                        edit.putInt("officeRank", 38);
                        // The write is synchronous and completes before the rank is inserted into
                        // c_db.
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(38);
                        japanBattleActivity.c_db.insertOfficeRank(38, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog2 = new Dialog(japanBattleActivity);
                    dialog2.setContentView(R.layout.dialog_item_get);
                    dialog2.setTitle((CharSequence) null);
                    dialog2.setCancelable(false);
                    dialog2.setCanceledOnTouchOutside(false);
                    ((TextView) dialog2.findViewById(R.id.title_txt)).setText("5ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog2.findViewById(R.id.message_txt));
                    ((ImageView) dialog2.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    // Index 0 marks 5 countries; the following branches pass 1 through 6 in order.
                    dialog2.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 0));
                    x1_2.k(0, dialog2.getWindow(), dialog2);
                    return;
                } else if (conqueredCount == 15) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    // The floor for 15 countries is 87. For example, a stored 38 from the first
                    // milestone becomes 87.
                    if (sharedPreferences.getInt("officeRank", 0) < 87) {
                        edit.putInt("officeRank", 87);
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(87);
                        japanBattleActivity.c_db.insertOfficeRank(87, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog3 = new Dialog(japanBattleActivity);
                    dialog3.setContentView(R.layout.dialog_item_get);
                    dialog3.setTitle((CharSequence) null);
                    dialog3.setCancelable(false);
                    dialog3.setCanceledOnTouchOutside(false);
                    ((TextView) dialog3.findViewById(R.id.title_txt)).setText("15ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog3.findViewById(R.id.message_txt));
                    ((ImageView) dialog3.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    dialog3.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 1));
                    x1_2.k(0, dialog3.getWindow(), dialog3);
                    return;
                } else if (conqueredCount == 25) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    if (sharedPreferences.getInt("officeRank", 0) < 137) {
                        edit.putInt("officeRank", 137);
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(137);
                        japanBattleActivity.c_db.insertOfficeRank(137, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog4 = new Dialog(japanBattleActivity);
                    dialog4.setContentView(R.layout.dialog_item_get);
                    dialog4.setTitle((CharSequence) null);
                    dialog4.setCancelable(false);
                    dialog4.setCanceledOnTouchOutside(false);
                    ((TextView) dialog4.findViewById(R.id.title_txt)).setText("25ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog4.findViewById(R.id.message_txt));
                    ((ImageView) dialog4.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    dialog4.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 2));
                    x1_2.k(0, dialog4.getWindow(), dialog4);
                    return;
                } else if (conqueredCount == 35) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    if (sharedPreferences.getInt("officeRank", 0) < 187) {
                        edit.putInt("officeRank", 187);
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(187);
                        japanBattleActivity.c_db.insertOfficeRank(187, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog5 = new Dialog(japanBattleActivity);
                    dialog5.setContentView(R.layout.dialog_item_get);
                    dialog5.setTitle((CharSequence) null);
                    dialog5.setCancelable(false);
                    dialog5.setCanceledOnTouchOutside(false);
                    ((TextView) dialog5.findViewById(R.id.title_txt)).setText("35ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog5.findViewById(R.id.message_txt));
                    ((ImageView) dialog5.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    dialog5.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 3));
                    x1_2.k(0, dialog5.getWindow(), dialog5);
                    return;
                } else if (conqueredCount == 45) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    // The floor for 45 countries is 237. A stored rank at or above it is left as
                    // is.
                    if (sharedPreferences.getInt("officeRank", 0) < 237) {
                        edit.putInt("officeRank", 237);
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(237);
                        japanBattleActivity.c_db.insertOfficeRank(237, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog6 = new Dialog(japanBattleActivity);
                    dialog6.setContentView(R.layout.dialog_item_get);
                    dialog6.setTitle((CharSequence) null);
                    dialog6.setCancelable(false);
                    dialog6.setCanceledOnTouchOutside(false);
                    ((TextView) dialog6.findViewById(R.id.title_txt)).setText("45ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog6.findViewById(R.id.message_txt));
                    ((ImageView) dialog6.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    dialog6.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 4));
                    x1_2.k(0, dialog6.getWindow(), dialog6);
                    return;
                } else if (conqueredCount == 55) {
                    japanBattleActivity.m_db.getItem(161);
                    String officeName = japanBattleActivity.m_db.getOfficeRankName(sharedPreferences.getInt("officeRank", 0));
                    if (sharedPreferences.getInt("officeRank", 0) < 287) {
                        edit.putInt("officeRank", 287);
                        edit.commit();
                        officeName = japanBattleActivity.m_db.getOfficeRankName(287);
                        japanBattleActivity.c_db.insertOfficeRank(287, officeName);
                        x1_2.q("「", officeName, "」に任命されました！", japanBattleActivity.c_db, "13");
                    }
                    Dialog dialog7 = new Dialog(japanBattleActivity);
                    dialog7.setContentView(R.layout.dialog_item_get);
                    dialog7.setTitle((CharSequence) null);
                    dialog7.setCancelable(false);
                    dialog7.setCanceledOnTouchOutside(false);
                    ((TextView) dialog7.findViewById(R.id.title_txt)).setText("55ヶ国を制覇！");
                    x1_2.p("おめでとうございます。官位", officeName, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog7.findViewById(R.id.message_txt));
                    ((ImageView) dialog7.findViewById(R.id.item_image)).setVisibility(View.GONE);
                    dialog7.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 5));
                    x1_2.k(0, dialog7.getWindow(), dialog7);
                    return;
                } else if (conqueredCount == 60) {
                    // At 60, item 973 is granted. This dialog is built on the activity context
                    // without the custom theme wrapper used in showOfficeDialog.
                    HashMap item2 = japanBattleActivity.m_db.getItem(973);
                    japanBattleActivity.c_db.incrementItemCount(item2);
                    Dialog dialog8 = new Dialog(japanBattleActivity);
                    dialog8.setContentView(R.layout.dialog_item_get);
                    dialog8.setTitle((CharSequence) null);
                    ((TextView) dialog8.findViewById(R.id.title_txt)).setText("天下統一！");
                    ((TextView) dialog8.findViewById(R.id.message_txt)).setText("おめでとうございます。" + item2.get("item_name").toString() + "を手に入れました！");
                    try {
                        ImageView imageView2 = (ImageView) dialog8.findViewById(R.id.item_image);
                        // Here the fallback for unknown kinds is assigned explicitly as an empty
                        // prefix, which resolves to the files directory itself.
                        String itemDir;
                        if (item2.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (!item2.get("item_kind").toString().equals("2") && !item2.get("item_kind").toString().equals("3")) {
                            if (item2.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (item2.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            } else {
                                itemDir = "";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }
                        File file2 = new File(japanBattleActivity.getFilesDir() + itemDir + item2.get("item_image").toString());
                        // Kind 4 again loads the "_1.png" variant of the image name.
                        if (item2.get("item_kind").toString().equals("4")) {
                            file2 = new File(japanBattleActivity.getFilesDir() + itemDir + item2.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        Picasso imageLoader2 = Picasso.get();
                        RequestCreator request2 = imageLoader2.load(file2);
                        request2.fit();
                        request2.centerInside();
                        request2.into(imageView2);
                    } catch (Exception ignored) {
                    }
                    // Index 6 marks the 60-country dialog.
                    dialog8.findViewById(R.id.complete_btn).setOnClickListener(new JapanNavigationListener(this, 6));
                    x1_2.k(0, dialog8.getWindow(), dialog8);
                    return;
                } else {
                    // Counts that hit no milestone leave the battle screen for JapanActivity and
                    // finish it.
                    japanBattleActivity.startActivity(new Intent(japanBattleActivity, JapanActivity.class));
                    japanBattleActivity.finish();
                    return;
                }
            case 3:
                // This is only the milestone half of action 2: there is no treasure lookup, and
                // the tapped view stays enabled and clickable.
                showOfficeDialog(view);
                return;
            default:
                // The default branch covers every action other than 0 to 3.
                ArrayList equippedItems = japanBattleActivity.c_db.getFittedItems();
                Dialog dialog9 = new Dialog(japanBattleActivity);
                // The rank-list layout is reused, with its title replaced by 装備中アイテム.
                dialog9.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog9.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
                ListView listView = (ListView) dialog9.findViewById(R.id.list);
                listView.setDivider(ResourcesCompat.getDrawable(japanBattleActivity.getResources(), R.drawable.list_divider, null));
                // The divider is 2 dp, scaled and truncated: 2 px at density 1.0 and 6 px at 3.0.
                listView.setDividerHeight((int) (japanBattleActivity.density * 2.0f));
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The adapter
                // also receives this listener and the code 9.
                listView.setAdapter(new ItemListAdapter2(this, (LayoutInflater) japanBattleActivity.getSystemService("layout_inflater"), equippedItems, 9));
                // The close button gets a DismissDialogListener holding this dialog and code 8.
                dialog9.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog9, 8));
                x1_2.k(0, dialog9.getWindow(), dialog9);
                return;
        }
    }
}
