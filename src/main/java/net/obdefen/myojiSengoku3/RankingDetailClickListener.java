/*
 * Click listener for the ranking detail screen whose action, fixed at construction, picks what a
 * tap does: 0 opens a report page in a browser, 1 sends a like through VillageLikeTask, 2 closes
 * the screen, and any other value tries to open the companion surname app. Every branch reads from
 * the RankingDetailActivity passed in, chiefly its rankingData map.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import dialog.MessageDialog;

public final class RankingDetailClickListener implements View.OnClickListener {
    public final int action;
    public final RankingDetailActivity activity;

    public RankingDetailClickListener(RankingDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                RankingDetailActivity activity2 = this.activity;
                // The query carries the ranked user's userId and the uuid stored in prefs, or an
                // empty uuid if none was stored.
                Uri report = Uri.parse(activity2.getText(R.string.https).toString() + activity2.getText(R.string.server_name) + "/myojiSengoku3Web/villageReport.htm?reportVillageUserId=" + activity2.rankingData.get("userId").toString() + "&uuid=" + activity2.prefs.getString("uuid", ""));
                activity2.startActivity(new Intent("android.intent.action.VIEW", report));
                break;
            case 1:
                RankingDetailActivity activity = this.activity;
                int userId = Integer.parseInt(activity.rankingData.get("userId").toString());
                new VillageLikeTask(activity, userId, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case 2:
                this.activity.finish();
                break;
            default:
                RankingDetailActivity ad = this.activity;
                String myojiKanji = ad.rankingData.get("myojiKanji").toString();
                PackageManager packageManager = ad.getPackageManager();

                try {
                    // Serves only as an install check: it throws NameNotFoundException when the
                    // package is absent, which sends control to the dialog below.
                    packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // With a non-empty surname the explicit intent opens that app's search result
                    // screen for it; otherwise the package's launch intent replaces this object,
                    // so the flags set above do not carry over.
                    if (myojiKanji != null && myojiKanji.length() != 0) {
                        String className = "net.obdefen.myojiAndroid.SearchResultActivity";
                        intent.setClassName("net.obdefen.myojiAndroid", className);
                        intent.putExtra("myojiKanji", myojiKanji);
                        intent.putExtra("eval", false);
                    } else {
                        intent =
                                packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
                    }

                    ad.startActivity(intent);

                } catch (PackageManager.NameNotFoundException e) {
                    MessageDialog dialog = new MessageDialog(ad);
                    dialog.title = ad.getApplicationContext().getString(R.string.common_alert);
                    dialog.message = ad.getApplicationContext().getString(R.string.app_sengoku_is_not_installed);
                    dialog.requestCode = 102;
                    dialog.positiveText = "はい";
                    dialog.negativeText = "キャンセル";
                    dialog.show();
                }
        }
    }
}
