/*
 * Handles the three kinds of button on the ComeFamousActivity event screen, picking the behaviour
 * from the mode fixed at construction. Mode 0 raises the activity's pageIndex on every click. On
 * the click that finds pageIndex at 1, it either grants a database item or a random amount of ine,
 * then shows a non-cancellable result dialog whose complete button uses the activity's
 * clickListenerB. Mode 1 stamps lastEventTime in the shared preferences, opens VillageActivity and
 * finishes the activity. Any other mode builds a plain-text share intent naming
 * activity.famousName and shows a chooser.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

public final class ComeFamousClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the page-advancing button, 1 for returning to the
     * village, and any other value for sharing.
     */
    public final int mode;
    public final ComeFamousActivity activity;

    public ComeFamousClickListener(ComeFamousActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ComeFamousActivity activity = this.activity;
                Button button = activity.findViewById(R.id.main_menu_btn);
                // The reward runs only when pageIndex is exactly 1. The increment at the end of
                // this case runs on every mode 0 click, so later clicks find pageIndex past 1 and
                // skip the reward.
                if (activity.pageIndex == 1) {
                    // Math.random() is in [0, 1), so roll is an integer from 0 to 9. For example,
                    // 0.47 gives 4, which takes the item branch, and 0.5 gives 5, which takes the
                    // ine branch.
                    int roll = (int) (Math.random() * 10.0);
                    // An itemId of 0 sends the click to the ine branch whatever the roll is.
                    if (roll < 5 && activity.itemId != 0) {
                        // アイテムを入手
                        HashMap m = activity.dbHelper.getItem(activity.itemId);
                        // The same item row drives the count increment, the history text and the
                        // dialog below, so it must carry item_name, item_kind and item_image
                        // entries.
                        activity.gameDatabase.incrementItemCount(m);
                        activity.gameDatabase.insertVillageHistory(com.google.android.gms.internal.play_billing.x1_2.i(m, "item_name",
                                new StringBuilder(), "を手に入れました"), "21");

                        // ContextThemeWrapper applies AlertDialogCustom to the dialog. Cancel and
                        // outside-touch are turned off, so only the complete button can act on it.
                        Dialog dialog = new Dialog((Context) new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView name = dialog.findViewById(R.id.title_txt);
                        name.setText(activity.famousName);
                        TextView desc = dialog.findViewById(R.id.message_txt);
                        desc.setText(m.get("item_name").toString() + "を手に入れました！");
                        // Any exception while resolving or loading the image is caught and
                        // ignored, so the dialog still opens, just without the picture.
                        try {
                            ImageView image = dialog.findViewById(R.id.item_image);
                            String img_dir = "";
                            // item_kind picks the image subfolder: 1 maps to /item/1/, 2 and 3
                            // share /item/2/, and 4 and 5 have their own folders. Any other kind
                            // leaves img_dir empty, so the file is looked up directly under
                            // getFilesDir().
                            if (m.get("item_kind").toString().equals("1")) {
                                img_dir = "/item/1/";
                            } else if (m.get("item_kind").toString().equals("2") || m.get("item_kind").toString().equals("3")) {
                                img_dir = "/item/2/";
                            } else if (m.get("item_kind").toString().equals("4")) {
                                img_dir = "/item/4/";
                            } else if (m.get("item_kind").toString().equals("5")) {
                                img_dir = "/item/5/";
                            }
                            File file = new File(activity.getFilesDir() + img_dir + m.get("item_image").toString());
                            File file2 = file;
                            // Kind 4 loads a variant file with _1 inserted before .png, so a.png
                            // becomes a_1.png. Every other kind loads file unchanged.
                            if (m.get("item_kind").toString().equals("4")) {
                                file2 = new File(activity.getFilesDir() + img_dir + m.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            RequestCreator request = Picasso.get().load(file2);
                            request.fit();
                            request.centerInside();
                            request.into(image);
                        } catch (Exception ex) {

                        }
                        Button btOk = dialog.findViewById(R.id.complete_btn);

                        btOk.setOnClickListener(activity.clickListenerB);
                        com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                    } else {
                        // 稲を入手
                        long max = CapacityCalculator.calculate(activity);
                        // rob_gold ranges from 100 to 299: (int)(random × 200) gives 0 to 199, and
                        // then 100 is added. For example, 0.6 gives 120 + 100 = 220.
                        long rob_gold = (int) (Math.random() * 200.0) + 100L;
                        String gold = rob_gold + "稲";

                        activity.gameDatabase.addInePoints(false, rob_gold);
                        // max was computed before the points were added, and the row stores both
                        // rob_gold and max + rob_gold. For example, max 5000 with rob_gold 220
                        // records 220 and 5220.
                        activity.gameDatabase.insertIneUseHistory("11", StringUtil.concat(activity.famousName, "から"), "", "ine1.png", rob_gold, max + rob_gold);

                        Dialog dialog = new Dialog((Context) new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                        dialog.setContentView(R.layout.dialog_item_get);
                        dialog.setTitle(null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView name = dialog.findViewById(R.id.title_txt);
                        name.setText(activity.famousName);
                        TextView desc = dialog.findViewById(R.id.message_txt);
                        desc.setText(gold + "を手に入れました！");
                        try {
                            ((ImageView) dialog.findViewById(R.id.item_image)).setImageResource(R.drawable.ine1);
                        } catch (Exception ex) {

                        }
                        Button btOk = dialog.findViewById(R.id.complete_btn);
                        btOk.setOnClickListener(activity.clickListenerB);
                        com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                    }
                }

                // Runs for every mode 0 click, whether or not a reward was given on this click.
                activity.pageIndex = activity.pageIndex + 1;
                break;
            case 1:
                activity = this.activity;
                SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getText(R.string.preference_key).toString(), Context.MODE_PRIVATE).edit();

                // commit() writes the timestamp synchronously, before VillageActivity is started.
                editor.putLong("lastEventTime", System.currentTimeMillis());
                editor.commit();

                Intent i = new Intent(activity, VillageActivity.class);
                activity.startActivity(i);

                try {
                    // finish() runs one second after the village screen is started, because
                    // Thread.sleep holds the click's thread for that time. An interruption is
                    // ignored and finish() still runs.
                    Thread.sleep(1000L);
                } catch (Exception ex) {

                }
                activity.finish();
                break;
            default:
                activity = this.activity;
                try {
                    String uri = "https://www.studio.example/landingpage/Sengoku3/";
                    String txt = ("【戦国村3】" + activity.famousName + "がやってきました！ #戦国村3");
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Contextを辿って呼び出し元のActivityを探す
                    Context context = activity;
                    // The loop walks the ContextWrapper chain through getBaseContext until it
                    // reaches an Activity, and it gives null if a non-wrapper comes first.
                    // Starting from the activity itself, it stops on the first pass.
                    Activity callingActivity;
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            callingActivity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", txt);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) (txt + " " + uri));
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clearing bit 1 removes FLAG_GRANT_READ_URI_PERMISSION, which matches the
                    // stream extra and clip data removed just above, so only text is passed to the
                    // chooser.
                    intent.setFlags(intent.getFlags() & ~1);
                    activity.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
