/*
 * Credits 100 points when a rewarded ad is watched to the end: it adds them in the database, logs
 * the grant with the new balance, updates the gold label and shows a notice.
 */
package net.obdefen.myojiSengoku3;

import android.widget.TextView;

import com.google.android.gms.internal.ads.M4_2;

import java.text.NumberFormat;

import dialog.MessageDialog;
import rewards.ActivityListener;

/**
 * 村詳細の「稲プレゼント」動画広告を最後まで見たとき、100稲を渡す。
 */
public final class RewardHandler implements ActivityListener {
    public final VillageDetailActivity activity;

    public RewardHandler(VillageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRewardEarned(M4_2 reward) {
        // Read before the points are added, so current + 100 is the new balance; for example, 250
        // becomes 350 in the history and the label.
        long current = CapacityCalculator.calculate(activity);
        activity.sengokuDatabase.addInePoints(false, 100L);
        activity.sengokuDatabase.insertIneUseHistory("2", "稲プレゼント", "", "ine1.png", 100L, current + 100L);
        ((TextView) activity.findViewById(R.id.gold)).setText(NumberFormat.getNumberInstance().format(current + 100L) + "稲");
        MessageDialog dialog = new MessageDialog(activity);
        dialog.title = "稲プレゼント";
        dialog.message = "100稲をプレゼントしました！";
        dialog.requestCode = 100;
        dialog.positiveText = "OK";
        dialog.show();
    }
}
