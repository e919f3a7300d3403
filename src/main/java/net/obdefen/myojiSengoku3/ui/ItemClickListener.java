/*
 * Turns a tap on a mission row into a cleared mission with its reward. The row position picks a
 * mission map from the activity's matchHistory, and the tap does nothing unless that mission has
 * reached its target. Otherwise the rice and item rewards go through gameDbHelper and the clear
 * date is recorded. Both mission lists are then reloaded from the database, the dialog's two
 * ListView adapters are told to redraw, and a message dialog reports the reward.
 */
package net.obdefen.myojiSengoku3.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.android.gms.internal.play_billing.x1_2;

import net.obdefen.myojiSengoku3.ActionClickListener;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.SeasonBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import dialog.MessageDialog;

/**
 * 任務ダイアログの未達成リストの行タップ。目標に届いた任務をクリアにし、報酬(稲またはアイテム)を渡す。
 * Rows come from the activity's matchHistory (getDailyMissions); a row whose progress is below its
 * target does nothing.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Supplies the activity whose database helpers and mission lists are read and then replaced on
     * each tap.
     */
    public final ActionClickListener owner;
    public final int kind;
    /**
     * The dialog holding the two ListViews (R.id.list and R.id.missionDone) whose adapters are
     * notified after a clear.
     */
    public final Dialog dialog;

    public ItemClickListener(ActionClickListener owner, int kind, Dialog dialog) {
        this.owner = owner;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SeasonBaseActivity activity = owner.activity;
        // The position indexes matchHistory directly, so the list's adapter must show matchHistory
        // rows in the same order.
        Map mission = (Map) activity.matchHistory.get(position);
        // A mission whose progress equals its target counts as reached: progress 3 with target 3
        // goes on to the reward.
        if (x1_2.e("progress", mission) < x1_2.e("target", mission)) {
            return;
        }
        // 報酬
        int ine = x1_2.e("ine", mission);
        int itemId = x1_2.e("item_id", mission);
        // Zero means no reward of that kind; a mission with both a rice and an item value gets
        // both.
        if (ine != 0) {
            activity.gameDbHelper.addInePoints(false, ine);
        }
        if (itemId != 0) {
            // The item is looked up in the master database and then counted up in the player's
            // database.
            activity.gameDbHelper.incrementItemCount(activity.mainDbHelper.getItem(itemId));
        }
        // 日替わりの任務は今日の日付の行、それ以外は日付0の行
        int date = "1".equals(String.valueOf(mission.get("daily")))
                ? Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())) : 0;
        // The clear date is the day as an eight-digit yyyyMMdd number only when "daily" reads "1"
        // (String.valueOf lets a number 1 or a string "1" match); null or any other value stores
        // 0.
        activity.gameDbHelper.updateMissionClearDate(x1_2.e("mission_id", mission), System.currentTimeMillis(), date);

        // 両方のリストを読み直す
        activity.matchHistory = activity.gameDbHelper.getDailyMissions();
        // Both lists are replaced before the adapters are notified, so the redraw reads the
        // updated rows.
        activity.matchHistoryDates = activity.gameDbHelper.getCompletedMissions();
        ((BaseAdapter) ((ListView) dialog.findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) ((ListView) dialog.findViewById(R.id.missionDone)).getAdapter()).notifyDataSetChanged();

        MessageDialog messageDialog = new MessageDialog(activity);
        // The title comes from the mission map read before the reload; the map must hold
        // mission_name, because toString on a missing value throws.
        messageDialog.title = mission.get("mission_name").toString();
        messageDialog.message = "任務を達成しました。報酬を受け取りました。";
        messageDialog.requestCode = 100;
        messageDialog.positiveText = "OK";
        messageDialog.show();
    }
}
