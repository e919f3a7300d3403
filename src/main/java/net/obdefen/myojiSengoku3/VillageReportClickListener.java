/*
 * Handles a click on a village detail screen according to mode: mode 0 opens a village report web
 * page through a VIEW intent, and any other mode starts LikeVillageTask. Both paths read
 * host.target as a BbsVillageDetailActivity.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

public final class VillageReportClickListener implements View.OnClickListener {
    public final int mode;
    public final BackgroundTask host;

    public VillageReportClickListener(BackgroundTask host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // The URL joins the https and server_name string resources with villageReport.htm, the
            // screen's userId and the uuid preference, which is empty when unset.
            case 0:
                ((BbsVillageDetailActivity) host.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((BbsVillageDetailActivity) host.target).getText(R.string.https).toString() + ((BbsVillageDetailActivity) host.target).getText(R.string.server_name) + "/myojiSengoku3Web/villageReport.htm?reportVillageUserId=" + ((BbsVillageDetailActivity) host.target).userId + "&uuid=" + ((BbsVillageDetailActivity) host.target).prefs.getString("uuid", ""))));
                return;
            default:
                BbsVillageDetailActivity ctx = (BbsVillageDetailActivity) host.target;
                // The thread pool executor lets this task overlap other AsyncTasks instead of
                // queuing behind them.
                new LikeVillageTask(ctx, ctx.userId, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
        }
    }
}
