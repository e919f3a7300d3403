/*
 * Handles taps on the top screen, with the action code given to the constructor choosing the
 * behaviour. Codes 0 and 1 log a select_content event to Firebase Analytics and then open the
 * activity's messageUrl or messageUrl2 with an ACTION_VIEW intent. Code 2 starts a BackgroundTask
 * with code 13. Every other code first disables the tapped view and then starts a BackgroundTask
 * with code 14. Both tasks run on the thread pool.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.measurement.u0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class TopLinkClickListener implements View.OnClickListener {
    /**
     * 0 and 1 select a message link, 2 and any other value start a background task. The value is
     * fixed for the listener's lifetime.
     */
    public final int action;
    public final TopActivity activity;

    public TopLinkClickListener(TopActivity topActivity, int action) {
        this.action = action;
        this.activity = topActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A null or empty URL makes the tap a no-op: no analytics event is logged and
                // nothing is opened.
                if (this.activity.messageUrl != null && this.activity.messageUrl.length() != 0) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
                    Bundle bundle = new Bundle();
                    // item_id is the only field that tells the two links apart ("Message" here,
                    // "Message2" below). Name and category are the same for both.
                    bundle.putString("item_id", "Message");
                    bundle.putString("item_name", "Tap");
                    bundle.putString("item_category", "Scroll");
                    firebaseAnalytics.a.f(new u0_2(firebaseAnalytics.a, null, "select_content", bundle, false));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.messageUrl));
                    // NEW_TASK combined with MULTIPLE_TASK makes Android start the viewer in a
                    // fresh task, even when a matching task already exists.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    this.activity.startActivity(intent);
                    return;
                } else {
                    return;
                }
            case 1:
                if (this.activity.messageUrl2 != null && this.activity.messageUrl2.length() != 0) {
                    FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(this.activity);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("item_id", "Message2");
                    bundle2.putString("item_name", "Tap");
                    bundle2.putString("item_category", "Scroll");
                    firebaseAnalytics2.a.f(new u0_2(firebaseAnalytics2.a, null, "select_content", bundle2, false));
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.messageUrl2));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    this.activity.startActivity(intent2);
                    return;
                } else {
                    return;
                }
            case 2:
                TopActivity topActivity = this.activity;
                topActivity.getSharedPreferences(topActivity.getText(R.string.myojiPrefs).toString(), Context.MODE_PRIVATE);
                // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
                // instead of queuing behind them on the serial executor.
                new BackgroundTask(this, 13).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            default:
                // Disabling the view before the task starts keeps further taps on it from starting
                // another task. This listener never enables it again.
                view.setEnabled(false);
                TopActivity topActivity2 = this.activity;
                topActivity2.getSharedPreferences(topActivity2.getText(R.string.myojiPrefs).toString(), Context.MODE_PRIVATE);
                new BackgroundTask(this, 14).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
        }
    }
}
