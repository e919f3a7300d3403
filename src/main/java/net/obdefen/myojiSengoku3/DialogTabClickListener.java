/*
 * Handles clicks on a two-tab dialog and its close control, choosing the behavior by the actionId
 * fixed at construction. For 0 and 1, it reloads a list from the owner activity's gameDbHelper
 * into a field on that activity, switches which ListView is visible and swaps the on and off tab
 * drawables. Any other value dismisses the dialog and clears the activity's confirmingExit flag.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

public final class DialogTabClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActionClickListener owner;
    public final Dialog dialog;

    public DialogTabClickListener(ActionClickListener owner, Dialog dialog, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each tab case queries the database again on every click and then redraws its list's
        // visible rows. It shows its own ListView and sets the other to GONE, so only one list
        // takes space at a time.
        switch (actionId) {
            case 0:
                // 一つ目のタブ：一つ目のリストを表示する
                owner.activity.matchHistory = owner.activity.gameDbHelper.getDailyMissions();
                Dialog dialog = this.dialog;
                dialog.findViewById(R.id.list).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.missionDone).setVisibility(View.GONE);
                ((ListView) dialog.findViewById(R.id.list)).invalidateViews();
                dialog.findViewById(R.id.btnMission).setBackgroundResource(R.drawable.mission_tab_on);
                dialog.findViewById(R.id.btnDone).setBackgroundResource(R.drawable.mission_tab_off);
                return;
            case 1:
                // 二つ目のタブ：二つ目のリストを表示する
                owner.activity.matchHistoryDates = owner.activity.gameDbHelper.getCompletedMissions();
                dialog = this.dialog;
                dialog.findViewById(R.id.list).setVisibility(View.GONE);
                dialog.findViewById(R.id.missionDone).setVisibility(View.VISIBLE);
                ((ListView) dialog.findViewById(R.id.missionDone)).invalidateViews();
                dialog.findViewById(R.id.btnMission).setBackgroundResource(R.drawable.mission_tab_off);
                dialog.findViewById(R.id.btnDone).setBackgroundResource(R.drawable.mission_tab_on);
                return;
            default:
                // ダイアログを閉じる
                this.dialog.dismiss();
                owner.activity.confirmingExit = false;
                return;
        }
    }
}
