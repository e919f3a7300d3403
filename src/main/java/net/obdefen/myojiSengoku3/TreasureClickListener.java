/*
 * Handles two buttons on the treasure screen. Mode 0 flips showAvailable, swaps buttonAvailable's
 * image to match, and refreshes the grid. Any other mode opens VillageActivity and finishes this
 * one.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

/**
 * ボタンのクリックリスナー
 */
public final class TreasureClickListener implements View.OnClickListener {
    // 親アクティビティ
    public final TreasureActivity activity;

    public final int mode;

    public TreasureClickListener(TreasureActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // 表示切替
                activity.showAvailable = !activity.showAvailable;
                if (activity.showAvailable) {
                    ((ImageButton)activity.findViewById(R.id.buttonAvailable)).setImageResource(R.drawable.button_available_on);
                } else {
                    ((ImageButton)activity.findViewById(R.id.buttonAvailable)).setImageResource(R.drawable.button_available_off);
                }
                // Called after the flag flips, so the grid is rebuilt with the new setting.
                activity.refreshGrid();
            }
            break;
            // Any nonzero mode returns to the village.
            default:
                // 村へ戻る
                activity.startActivity(new Intent(activity, VillageActivity.class));
                activity.finish();
        }
    }
}
