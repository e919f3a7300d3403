/*
 * Drives the Roman envoy screen: index 0 steps through the conversation and any other index opens
 * a share chooser. On the tap made while currentPage is 1, it resumes the music, records item 27
 * as used, shows and logs the gift message and reveals the share button. Any other index 0 tap
 * goes to VillageActivity and finishes this screen. currentPage is raised after every index 0 tap,
 * so the gift branch runs at most once per visit.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.HashMap;

// 使者画面UI、メッセージウィンドウ
public final class RomaEnvoyClickListener implements View.OnClickListener {
    public final int index;
    public final RomaEnvoyActivity activity;

    public RomaEnvoyClickListener(RomaEnvoyActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(this.index) {
            // 画面タップ（会話）
            case 0: {
                TextView nextBtn = (Button) activity.findViewById(R.id.ok_button);
                if (activity.currentPage == 1) {
                    if (activity.bgmPlayer != null) {
                        // The music preference defaults to "1", so playback resumes unless the
                        // user has stored another value.
                        if (activity.prefs.getString("music", "1").equals("1")) {
                            activity.bgmPlayer.start();
                        }
                    }
                    HashMap<String, Object> itemMap = activity.userDbHelper.getItem(27);
                    // As with the Ming envoy's item 26, item 27 is recorded as used (not added to the
                    // inventory): the Europe gate and the village's Nanban check read it there.
                    activity.gameDbHelper2.insertUsedItem(itemMap);
                    TextView messageText = (TextView) activity.findViewById(R.id.eventText);
                    x1_2.s(itemMap, "item_name", new StringBuilder("ローマ教皇の使者から"), "をもらいました！", messageText);
                    nextBtn.setText("OK");
                    // The share button appears only after the gift and is wired to the activity's
                    // cancelClickListener.
                    activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.share_button)).setOnClickListener(activity.cancelClickListener);
                    // The logged text matches the text shown on screen and is recorded with history
                    // kind "27".
                    String msg = "ローマ教皇の使者から" + itemMap.get("item_name") + "をもらいました！";
                    activity.gameDbHelper2.insertVillageHistory(msg,"27");
                } else {
                    Intent intent = new Intent(activity, net.obdefen.myojiSengoku3.VillageActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                // Incremented in both branches; after the gift 1 becomes 2, so the next tap leaves
                // the screen.
                activity.currentPage++;
                break;
            }
            // ローマ教皇サイト共有ボタン
            default: {
                // Builds a plain-text share of a fixed subject, and of a message made of the same
                // words plus a page address. Any exception is printed, and the tap then has no
                // other effect.
                Context context = activity;
                try {
                    context.getSharedPreferences(
                            context.getText(R.string.preference).toString(), Activity.MODE_PRIVATE);
                    String url;
                    url = "https://www.studio.example/landingpage/Sengoku3/";

                    String title;
                    title = "【戦国村3】ローマ教皇の使者がやってきました #戦国村3";

                    String msg;
                    msg = "【戦国村3】ローマ教皇の使者がやってきました #戦国村3 " + url;

                    Intent share_it = (new Intent())
                            .setAction("android.intent.action.SEND");

                    share_it.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    share_it.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    share_it.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Activity activity = null;
                    // Walks the ContextWrapper chain to find an Activity. When context is itself
                    // an Activity, the first pass stops there, and its ComponentName is attached
                    // as the calling activity under both extra keys.
                    for (Context mContext = context; mContext instanceof ContextWrapper; mContext = ((ContextWrapper)mContext).getBaseContext()) {
                        if (mContext instanceof Activity) {
                            activity = (Activity)mContext;
                            break;
                        }
                    }
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        String str = "androidx.core.app.EXTRA_CALLING_ACTIVITY";
                        share_it.putExtra(str, componentName);
                        str = "android.support.v4.app.EXTRA_CALLING_ACTIVITY";
                        share_it.putExtra(str, componentName);
                    }
                    share_it.putExtra("android.intent.extra.SUBJECT", title);
                    share_it.putExtra("android.intent.extra.TEXT", (CharSequence)msg);
                    share_it.setType("text/plain");
                    share_it.setAction("android.intent.action.SEND");
                    // The stream extra and clip data are cleared, so only the text and subject
                    // travel with the share.
                    share_it.removeExtra("android.intent.extra.STREAM");
                    share_it.setClipData(null);
                    // Masking with -2 clears bit 0, which is
                    // Intent.FLAG_GRANT_READ_URI_PERMISSION, so no URI read grant goes with the
                    // intent.
                    share_it.setFlags(share_it.getFlags() & -2);
                    String msgTitle = "共有";
                    // The chooser lets the user pick a target app and is titled with msgTitle.
                    context.startActivity(Intent.createChooser(share_it, (CharSequence)msgTitle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
