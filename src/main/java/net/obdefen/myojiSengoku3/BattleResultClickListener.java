/*
 * Handles clicks on the battle-result screen, with the `type` given at construction choosing one
 * of four actions against the shared battle activity. Type 0 shows a bottom banner, starts a
 * repeating timer task and wires the wall view. Type 1 builds a plain-text share intent about the
 * conquered country and opens a chooser. Type 2 awards the country's treasure item once and shows
 * an item-get dialog with its image. Any other type lists the equipped items in a dialog. Every
 * branch reads or writes fields on the activity (density, countryData, masterDb, saveDb, timer),
 * so those must be set before the click arrives.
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

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public final class BattleResultClickListener implements View.OnClickListener {
    /**
     * Fixed per listener instance; 0, 1 and 2 have their own branches and any other value falls
     * through to the equipped-items dialog.
     */
    public final int type;
    public final SekigaharaBattleActivity activity;

    public BattleResultClickListener(SekigaharaBattleActivity sekigaharaBattleActivity, int i) {
        this.type = i;
        this.activity = sekigaharaBattleActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String itemPath = "";
        SekigaharaBattleActivity sekigaharaBattleActivity = this.activity;
        switch (this.type) {
            case 0:
                sekigaharaBattleActivity.getSharedPreferences(sekigaharaBattleActivity.getText(R.string.app_preference_key).toString(), 0);
                ((Button) sekigaharaBattleActivity.findViewById(R.id.button_back_village)).setVisibility(View.INVISIBLE);
                FrameLayout frameLayout = (FrameLayout) sekigaharaBattleActivity.findViewById(R.id.base_frame_layout);
                sekigaharaBattleActivity.countryTitleView = new TextView(sekigaharaBattleActivity);
                // Sizes are in dp and are scaled by the screen density. For example, a density of
                // 2.0 gives a 480x120 px banner with a 40 px bottom margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (sekigaharaBattleActivity.density * 240.0f), (int) (sekigaharaBattleActivity.density * 60.0f));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(0, 0, 0, (int) (sekigaharaBattleActivity.density * 20.0f));
                sekigaharaBattleActivity.countryTitleView.setLayoutParams(layoutParams);
                sekigaharaBattleActivity.countryTitleView.setBackgroundResource(R.drawable.map_button_back);
                frameLayout.addView(sekigaharaBattleActivity.countryTitleView);
                // The task and timer are stored on the activity, so code there can reach them
                // later. Timer(true) runs on a daemon thread, so it does not keep the process
                // alive. The first run comes after 1000 ms, then one every 1500 ms.
                sekigaharaBattleActivity.adTask = new AttackTimerTask(sekigaharaBattleActivity, 10);
                sekigaharaBattleActivity.timer = new Timer(true);
                sekigaharaBattleActivity.timer.schedule(sekigaharaBattleActivity.adTask, 1000L, 1500L);
                sekigaharaBattleActivity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 27));
                return;
            case 1:
                try {
                    sekigaharaBattleActivity.getSharedPreferences(sekigaharaBattleActivity.getText(R.string.app_preference_key).toString(), 0).getString("myoji", "");
                    // If countryData has no "head_name", toString throws a NullPointerException.
                    // The catch below only logs it, so no chooser appears.
                    String shareSubject = "【戦国村3】" + sekigaharaBattleActivity.countryData.get("head_name").toString() + "を制圧しました!! #戦国村3";
                    String shareText = shareSubject + " https://www.studio.example/landingpage/Sengoku3/";
                    sekigaharaBattleActivity.getClass();
                    Intent action = new Intent().setAction("android.intent.action.SEND");
                    // The calling package, and the calling activity below, are put under both the
                    // AndroidX and the older support-library key names, so a receiver reading
                    // either key finds them.
                    action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", sekigaharaBattleActivity.getPackageName());
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", sekigaharaBattleActivity.getPackageName());
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Walk the context wrappers to the first hosting Activity
                    Activity activity = null;
                    // Unwraps the getBaseContext chain until an Activity turns up or the context
                    // is no longer a ContextWrapper.
                    for (Context context = sekigaharaBattleActivity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                    }
                    // When no Activity is found, the calling-activity extras are simply left out.
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    action.putExtra("android.intent.extra.SUBJECT", shareSubject);
                    action.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                    action.setType("text/plain");
                    action.setAction("android.intent.action.SEND");
                    // The share is text only, so any stream extra and clip data are cleared.
                    // AND-ing with -2 clears bit 0, FLAG_GRANT_READ_URI_PERMISSION, so no URI read
                    // grant goes with the intent.
                    action.removeExtra("android.intent.extra.STREAM");
                    action.setClipData(null);
                    action.setFlags(action.getFlags() & (-2));
                    sekigaharaBattleActivity.startActivity(Intent.createChooser(action, "共有"));
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception printException) {
                        printException.printStackTrace();
                        return;
                    }
                }
            case 2:
                // The view is disabled and its listener removed before anything else, so a second
                // tap cannot credit the treasure again. This holds even when no treasure exists.
                view.setEnabled(false);
                view.setOnClickListener(null);
                sekigaharaBattleActivity.getSharedPreferences(sekigaharaBattleActivity.getText(R.string.app_preference_key).toString(), 0).edit();
                int treasureItemId = com.google.android.gms.internal.play_billing.x1_2.e("treasure_item_id", sekigaharaBattleActivity.countryData);
                // An id of 0 means the country has no treasure. No item is added and no dialog
                // shows, and the button stays disabled.
                if (treasureItemId != 0) {
                    HashMap item = sekigaharaBattleActivity.masterDb.getItem(treasureItemId);
                    // The count is incremented before the dialog is built, so the item is kept
                    // even if the image or dialog setup fails afterwards.
                    sekigaharaBattleActivity.saveDb.incrementItemCount(item);
                    Dialog dialog = new Dialog(new ContextThemeWrapper(sekigaharaBattleActivity, R.style.TransparentDialogTheme));
                    dialog.setContentView(R.layout.dialog_item_get);
                    dialog.setTitle((CharSequence) null);
                    // Back and outside taps cannot dismiss this dialog; the complete button wired
                    // below is its only handler here.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.title_txt)).setText("関ヶ原の戦いに勝利！");
                    ((TextView) dialog.findViewById(R.id.message_txt)).setText(sekigaharaBattleActivity.countryData.get("head_name").toString() + "からの戦利品 " + item.get("item_name").toString() + "を手に入れました！");
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.item_image);
                        // Item images are stored per kind; kinds 2 and 3 share a folder
                        if (item.get("item_kind").toString().equals("1")) {
                            itemPath = "/item/1/";
                        } else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
                            if (item.get("item_kind").toString().equals("4")) {
                                itemPath = "/item/4/";
                            } else if (item.get("item_kind").toString().equals("5")) {
                                itemPath = "/item/5/";
                            }
                        } else {
                            itemPath = "/item/2/";
                        }
                        File file = new File(sekigaharaBattleActivity.getFilesDir() + itemPath + item.get("item_image").toString());
                        File imageFile;
                        // Kind 4 loads a suffixed variant of the image. For example, "helm.png"
                        // becomes "helm_1.png". replace changes every ".png" in the name, not only
                        // the last one.
                        if (item.get("item_kind").toString().equals("4")) {
                            imageFile = new File(sekigaharaBattleActivity.getFilesDir() + itemPath + item.get("item_image").toString().replace(".png", "_1.png"));
                        } else {
                            imageFile = file;
                        }
                        // fit() waits until the ImageView is measured and then scales the image to
                        // its bounds, and centerCrop fills those bounds by cropping the overflow.
                        RequestCreator imageRequest = Picasso.get().load(imageFile);
                        imageRequest.fit();
                        imageRequest.centerCrop();
                        imageRequest.into(imageView);
                    } catch (Exception ignored) {
                    }
                    dialog.findViewById(R.id.complete_btn).setOnClickListener(new ClickDispatcher(this, 28));
                    com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                }
                return;
            default:
                // Default branch for every type other than 0, 1 and 2: a read-only list of the
                // currently equipped items.
                ArrayList equippedItems = sekigaharaBattleActivity.saveDb.getFittedItems();
                Dialog dialog2 = new Dialog(sekigaharaBattleActivity);
                dialog2.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog2.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
                ListView listView = (ListView) dialog2.findViewById(R.id.list);
                Resources resources = sekigaharaBattleActivity.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.list_divider, null));
                // The divider is 2 dp tall, scaled to pixels by density.
                listView.setDividerHeight((int) (sekigaharaBattleActivity.density * 2.0f));
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                listView.setAdapter(new ItemListAdapter2(this, (LayoutInflater) sekigaharaBattleActivity.getSystemService("layout_inflater"), equippedItems, 12));
                dialog2.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog2, 18));
                com.google.android.gms.internal.play_billing.x1_2.k(0, dialog2.getWindow(), dialog2);
                return;
        }
    }
}
