/*
 * Drives the sumo event screen's two buttons: mode 0 advances the event, and any other mode shares
 * it. The OK button reads and increments the activity's step. On step 1 it shows the result,
 * reveals the share button, logs the event and recomputes villager satisfaction from used-item
 * effects plus satisfaction buildings. When the hundreds level differs from the activity's score,
 * it advances a mission once per level gained, shows either an item-reward dialog or a plain
 * level-up dialog, saves the level in preferences and writes a kind-"20" history entry. Other
 * steps return to the village and show the interstitial ad if one is loaded.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import dialog.MessageDialog;

public final class SumoClickListener implements View.OnClickListener {
    public final int mode;
    public final SumoActivity activity;

    public SumoClickListener(SumoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SumoActivity activity = this.activity;
                Button nextButton = (Button) activity.findViewById(R.id.ok_button);
                // Every step except 1 leaves. The ad is shown only when the activity holds a
                // loaded interstitial, and only after the village screen has been started.
                if (activity.step != 1) {
                    activity.startActivity(new Intent(activity, VillageActivity.class));
                    activity.finish();
                    InterstitialAd interstitialAd = activity.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                    }
                } else {
                    // The "music" preference defaults to "1", so music plays unless another value
                    // is stored.
                    if ((activity.bgmPlayer != null) && (activity.prefs.getString("music", "1").equals("1"))) {
                        activity.bgmPlayer.start();
                    }
                    ((TextView) activity.findViewById(R.id.eventText)).setText("相撲により、村人の満足度が上がりました");
                    nextButton.setText("OK");
                    activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.share_button)).setOnClickListener(activity.secondListener);
                    activity.saveDb.insertVillageHistory("村で相撲が行われました", "27");
                    int buildingSatisfaction = activity.saveDb.countSatisfactionBuildings();
                    // Satisfaction is the sum of used-item effects and the satisfaction-building
                    // count. Levels are that sum divided by 100, for example 250 gives level 2 and
                    // 520 gives level 5.
                    int satisfaction = activity.saveDb.getUsedItemEffectSum() + buildingSatisfaction;
                    int oldLevel = activity.score / 100;
                    int newLevel = satisfaction / 100;
                    // No dialog or history entry appears when the level is unchanged.
                    if (oldLevel != newLevel) {
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.PrefName).toString(), 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // One mission step per level crossed. From score 250 to 520 the loop runs
                        // for levels 2, 3 and 4, so three calls. If the level dropped, the loop
                        // does not run.
                        for (int level = activity.score / 100; level < newLevel; level++) {
                            activity.saveDb.advanceMission(10, 0);
                        }
                        Sengoku3Database historyDb;
                        String message;
                        // an item is given every third new level, or when three or more levels were gained at once
                        if (newLevel % 3 == 0 && newLevel > sharedPreferences.getInt("satisfactionLevel", 0)
                                || activity.score / 100 <= newLevel - 3) {
                            // Math.random()*8 truncates to 0..7, so the reward is one of items 17
                            // to 24.
                            HashMap item = activity.masterDb.getItem((int) (Math.random() * 8.0) + 17);
                            // The reward is counted in the save database before the dialog is
                            // built, so it is granted even if the dialog fails to show an image.
                            activity.saveDb.incrementItemCount(item);
                            Dialog dialog = new Dialog(activity);
                            dialog.setContentView(R.layout.dialog_item_get);
                            dialog.setTitle("満足度");
                            TextView titleView = (TextView) dialog.findViewById(R.id.title_txt);
                            String itemDir = "";
                            titleView.setText("");
                            TextView messageView = (TextView) dialog.findViewById(R.id.message_txt);
                            com.google.android.gms.internal.play_billing.x1_2.s(item, "item_name",
                                    StringUtil.wrapNumber(newLevel, "村人の満足度レベルが", "に上がり、"),
                                    "を手に入れました！", messageView);
                            try {
                                // Kind 1 maps to item/1/, kinds 2 and 3 share item/2/, and kinds
                                // 4, 5 and 6 use their own folders. Any other kind leaves the path
                                // empty, so the image is opened from the asset root.
                                if (item.get("item_kind").toString().equals("1")) {
                                    itemDir = "item/1/";
                                } else if ((!item.get("item_kind").toString().equals("2"))
                                        && (!item.get("item_kind").toString().equals("3"))) {
                                    if (item.get("item_kind").toString().equals("4")) {
                                        itemDir = "item/4/";
                                    } else if (item.get("item_kind").toString().equals("5")) {
                                        itemDir = "item/5/";
                                    } else if (item.get("item_kind").toString().equals("6")) {
                                        itemDir = "item/6/";
                                    }
                                } else {
                                    itemDir = "item/2/";
                                }
                                InputStream stream = activity.getResources().getAssets()
                                        .open(itemDir + item.get("item_image").toString());
                                // The bitmap is decoded from the app's assets, not from the files
                                // directory.
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                SoftReference reference = new SoftReference<>(bitmap);
                                ((ImageView) dialog.findViewById(R.id.item_image)).setImageBitmap((Bitmap) reference.get());
                                stream.close();
                            } catch (Exception e) {
                                // the dialog is shown without an image if it cannot be loaded
                            }
                            dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissDialogListener(dialog, 19));
                            com.google.android.gms.internal.play_billing.x1_2.k(0, dialog.getWindow(), dialog);
                            // Storing newLevel means a later gain to the same multiple of three
                            // does not grant a second item through the first condition.
                            editor.putInt("satisfactionLevel", newLevel);
                            editor.commit();
                            historyDb = activity.saveDb;
                            message = StringUtil.wrapNumber(newLevel, "村人の満足度レベルが", "に上がり、")
                                    .append(item.get("item_name")).append("を手に入れました！").toString();
                        } else {
                            MessageDialog messageDialog = new MessageDialog(activity);
                            messageDialog.title = "満足度";
                            messageDialog.message = StringUtil.wrapNumber(newLevel,
                                    "村人の満足度レベルが", "に上がりました！").toString();
                            messageDialog.requestCode = 100;
                            messageDialog.positiveText = "OK";
                            messageDialog.show();
                            editor.putInt("satisfactionLevel", newLevel);
                            editor.commit();
                            historyDb = activity.saveDb;
                            // This message matches the plain dialog text and is logged with kind
                            // "20", the same kind as the reward message.
                            message = "村人の満足度レベルが" + newLevel + "に上がりました！";
                        }
                        historyDb.insertVillageHistory(message, "20");
                    }
                }
                // Runs after both branches, so step 1 becomes 2 and the next OK click leaves the
                // event.
                activity.step++;
                return;
            }
            default: {
                Context context = this.activity;
                try {
                    // The village name comes from the "myoji" preference and is empty if it was
                    // never stored.
                    String subject = "【戦国村を作ろう3】"
                            + context.getSharedPreferences(context.getText(R.string.PrefName).toString(), 0).getString("myoji", "")
                            + "村で相撲が行われました #戦国村3";
                    String text = subject + " https://www.studio.example/landingpage/Sengoku3/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // find the Activity behind the context to report it as the caller
                    Context current = context;
                    Activity callingActivity = null;
                    // Unwraps nested ContextWrappers until an Activity is found. If none is found,
                    // the calling-activity extras are skipped.
                    while (current instanceof ContextWrapper) {
                        if (current instanceof Activity) {
                            callingActivity = (Activity) current;
                            break;
                        }
                        current = ((ContextWrapper) current).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clears bit 1, Intent.FLAG_GRANT_READ_URI_PERMISSION. Together with the
                    // removed stream extra and clip data, this leaves a text-only share.
                    intent.setFlags(intent.getFlags() & -2);
                    context.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    // Any failure while building or starting the share is logged, and the click
                    // then does nothing.
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
