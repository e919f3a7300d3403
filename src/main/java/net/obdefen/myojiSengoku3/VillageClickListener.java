/*
 * Handles taps on the village map screen, with the index fixed at construction choosing one of
 * nine actions. Most branches set activity.confirmingExit to true. The rotation and
 * villager-message branches skip their work while it is already true, so repeated taps are ignored
 * until other code clears it. The rotation branch rewrites each building row in activity.database
 * and then posts a delayed UI task. The villager branch reads dataRepository and daily preference
 * counters, the three mini-game branches are gated on a stored timestamp, and the default branch
 * shows the village finance log in a dialog.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// 村マップ画面UI
public final class VillageClickListener implements View.OnClickListener {
    public final int index;
    public final VillageActivity activity;

    public VillageClickListener(VillageActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Built up only by the villager-message branch, and stays empty if no message row is
        // found.
        String msg = "";

        switch (index) {
            case 0: {
                // confirmingExit is set before the dialog opens; nothing in this class sets it
                // back to false.
                activity.confirmingExit = true;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(activity);
                builder.title = "官位";
                // Request code 111 marks the rank choice, and 112 marks the villager choice in the
                // next branch.
                builder.requestCode = 111;
                builder.items = new String[]{
                        "これまでにもらった官位",
                        "官位一覧"
                };
                builder.cancelText = "キャンセル";
                builder.show();
                break;
            }

            case 1: {
                activity.confirmingExit = true;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(activity);
                builder.title = "村人・有名武将";
                builder.requestCode = 112;
                builder.items = new String[]{
                        "村人一覧",
                        "有名武将一覧"
                };
                builder.cancelText = "キャンセル";
                builder.show();
                break;
            }

            // マップ回転ボタンタップ
            case 2: {
                if (!activity.confirmingExit) {

                    activity.confirmingExit = true;
                    // counter cycles 0, 1, 2, 3 and back to 0, so four taps return it to where it
                    // started.
                    if (activity.counter < 3) {
                        activity.counter++;
                    } else {
                        activity.counter = 0;
                    }

                    for (Map<String, Object> map : activity.itemList) {
                        int maxDirection = x1_2.e("max_direction", map);
                        int direction = x1_2.e("direction", map);

                        // 向きが1つしかない場合は変更しない
                        if (maxDirection != 1) {

                            // 最大向きが2の場合
                            if (maxDirection == 2 && direction == 1) {
                                direction = 2;
                            } else if (maxDirection == 2 && direction == 2) {
                                direction = 1;
                            } else if (maxDirection <= 4 || maxDirection % 4 == 0 || maxDirection != direction) {
                                if (maxDirection >= 4 && direction % 4 == 0) {
                                    direction -= 3;
                                } else if (maxDirection >= 4 && direction % 4 != 0) {
                                    direction++;
                                } else {
                                    direction = 0;
                                }
                            }
                        }

                        int x = x1_2.e("position_x", map);
                        int y = x1_2.e("position_y", map);
                        // X座標とY座標を入れ替えて回転させる
                        int y_x = activity.mapSize - y - 1;

                        // 建物サイズが1より大きい場合はサイズ分ずらす
                        if (x1_2.e("building_size", map) > 1) {
                            y_x = Integer.parseInt(map.get("building_size").toString()) + y_x - 1;
                        }

                        // 回転後の座標と向きを保存
                        SQLiteOpenHelper helper = activity.database;
                        int itemId = x1_2.e("item_id", map);
                        // item_time is parsed as a long because the whole value is used in the row
                        // match below.
                        long itemTime = Long.parseLong(map.get("item_time").toString());
                        SQLiteDatabase db = helper.getWritableDatabase();
                        db.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put("position_x", Integer.valueOf(y_x));
                        values.put("position_y", Integer.valueOf(x));
                        values.put("direction", Integer.valueOf(direction));
                        // The row is matched by its old position plus item_id and item_time, so
                        // the old x and y read above must be used here; if no row matches, nothing
                        // changes. Each building is committed in its own transaction.
                        db.update("building", values,
                                "position_x=" + x + " AND position_y=" + y + " AND item_id=" + itemId + " AND item_time="
                                + itemTime, null);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                    // This loop does not change the itemList maps. A UiTaskRunnable with code 10
                    // is posted to a Handler on the current thread, to run after 150 ms.
                    new Handler().postDelayed(new UiTaskRunnable(this, 10), 150);
                }
                break;
            }

            // 村人のメッセージを表示
            case 3: {
                // Skipped while a tap is already being handled, while purchaseBuilding is set, or
                // while loading is true.
                if (!activity.confirmingExit && activity.purchaseBuilding == null && !activity.loading) {

                    activity.confirmingExit = true;

                    /** 日付書式指定（yyyymmdd） **/
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

                    /** 現在の日付 **/
                    String today = dateFormat.format(new Date());

                    /** 前回実行した日付 **/
                    String villagerRestDate;

                    /** アイテム付与フラグ（1：付与する、0：本日の上限に達した） **/
                    int max = 1;

                    /** 前回実行した日付を取得 **/
                    villagerRestDate = activity.prefs.getString("villagerDate", "0");

                    /** 本日実行済みか判定 **/
                    if (today.equals(villagerRestDate)) {

                        /** 本日実行した回数 **/
                        int count = activity.prefs.getInt("villagerCount", 0);

                        /** 本日5回以上の場合、アイテムは付与しない **/
                        if (count >= 5) {
                            // This branch needs a stored count of 5: the first tap of a day writes
                            // 1 and taps two to five raise it to 5. So the sixth and later taps of
                            // the same day grant no item, and a stored date of "0" never matches
                            // today.
                            max = 0;
                        } else {

                            /** 回数を加算 **/
                            count++;

                            /** 本日実行した回数を保存 **/
                            activity.prefsEditor.putInt("villagerCount", count);

                            /** 編集完了 **/
                            activity.prefsEditor.commit();
                        }
                    } else {

                        /** 実行日を今日にする **/
                        activity.prefsEditor.putString("villagerDate", today);

                        /** 本日の回数を初期化 **/
                        activity.prefsEditor.putInt("villagerCount", 1);

                        /** 編集完了 **/
                        activity.prefsEditor.commit();
                    }
                    /** 1/4の確率でレアなメッセージを取得 **/
                    if ((int) (Math.random() * 4) == 0) {

                        // Math.random() * 4 lies in [0, 4), so the cast gives 0 to 3 and the rare
                        // pool is used one time in four. Both pools pick one random row, and
                        // helper is closed right after the query.
                        SQLiteOpenHelper helper = activity.dataRepository;
                        Cursor cursor = helper.getReadableDatabase()
                                .rawQuery("SELECT message FROM villagerMessage where rare=? ORDER BY RANDOM() LIMIT 1", new String[]{"1"});
                        if (cursor.moveToNext()) {
                            msg += cursor.getString(0);
                        }
                        cursor.close();
                        helper.close();
                    } else {

                        SQLiteOpenHelper helper = activity.dataRepository;
                        Cursor cursor = helper.getReadableDatabase()
                                .rawQuery("SELECT message FROM villagerMessage where rare=? ORDER BY RANDOM() LIMIT 1", new String[]{"0"});
                        if (cursor.moveToNext()) {
                            msg += cursor.getString(0);
                        }
                        cursor.close();
                        helper.close();
                    }

                    int manNum = activity.database.countSatisfactionBuildings();
                    int moreManNum = activity.database.getUsedItemEffectSum();

                    /* ダイアログ表示 */
                    Bundle args = new Bundle();
                    // The dialog receives the building count plus the used-item effect sum; 3
                    // buildings and an effect sum of 2 give 5.
                    args.putInt("satisfaction", manNum + moreManNum);

                    if (max == 1) {

                        // Item 917 is added once per tap while max is 1, which is at most five
                        // times a day.
                        HashMap<String, Object> itemMap = activity.dataRepository.getItem(917);
                        activity.database.incrementItemCount(itemMap);
                    }
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "村人";
                    dialog.message = msg;
                    dialog.requestCode = 126;
                    dialog.params = args;
                    dialog.positiveText = "OK";
                    dialog.show();
                }
                break;
            }


            // 収穫ボタン
            case 4: {
                // ボタン無効化
                v.setEnabled(false);
                activity.confirmingExit = true;
                Intent intent = new Intent(activity, net.obdefen.myojiSengoku3.HarvestActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }

            // 鷹狩ボタン
            case 5: {

                // ボタン無効化
                v.setEnabled(false);
                activity.confirmingExit = true;

                String hawkTimeStr;

                long hawkTime;

                // hawkTimeの時間を取得
                hawkTimeStr = activity.database.getDefaultValue("hawkTime");
                if (hawkTimeStr != null) {
                    hawkTime = Long.parseLong(hawkTimeStr);
                } else {
                    // If no hawkTime is stored, the value returned by Utils.touchTimestamp is used
                    // in its place.
                    hawkTime = Utils.touchTimestamp(activity.database, "hawkTime");
                }

                // 前回の鷹狩から4時間以上経過している場合
                if (hawkTime + 60 * 60 * 1000 * 4 < System.currentTimeMillis()) {
                    Intent intent = new Intent(activity, net.obdefen.myojiSengoku3.HawkActivity.class);
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "鷹狩";
                    dialog.message = "100有償稲を使うと、すぐに鷹狩が楽しめます。鷹狩を始めますか？";
                    // Request codes 141, 142 and 140 separate the hawk, yabusame and card offers.
                    dialog.requestCode = 141;
                    dialog.positiveText = "OK";
                    dialog.negativeText = "キャンセル";
                    dialog.show();
                }
                break;
            }

            // 流鏑馬ボタン
            case 6: {
                // ボタン無効化
                v.setEnabled(false);
                activity.confirmingExit = true;

                String yabusameTimeStr;

                long yabusameTime;


                // yabusameTimeの時間を取得
                yabusameTimeStr = activity.database.getDefaultValue("yabusameTime");
                if (yabusameTimeStr != null) {
                    yabusameTime = Long.parseLong(yabusameTimeStr);
                } else {
                    yabusameTime = Utils.touchTimestamp(activity.database, "yabusameTime");
                }

                // 前回の流鏑馬から4時間以上経過している場合
                if (yabusameTime + 60 * 60 * 1000 * 4 < System.currentTimeMillis()) {
                    Intent intent = new Intent(activity, net.obdefen.myojiSengoku3.YabusameActivity.class);
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "流鏑馬";
                    dialog.message = "100有償稲を使うと、すぐに流鏑馬が楽しめます。流鏑馬を始めますか？";
                    dialog.requestCode = 142;
                    dialog.positiveText = "OK";
                    dialog.negativeText = "キャンセル";
                    dialog.show();
                }
                break;
            }


            // 絵合わせボタン
            case 7: {
                // ボタン無効化
                v.setEnabled(false);
                activity.confirmingExit = true;

                String cardTimeStr;

                long cardTime;

                // cardTimeの時間を取得
                cardTimeStr = activity.database.getDefaultValue("cardTime");
                if (cardTimeStr != null) {
                    cardTime = Long.parseLong(cardTimeStr);
                } else {
                    cardTime = Utils.touchTimestamp(activity.database, "cardTime");
                }

                // 前回の絵合わせから4時間以上経過している場合
                if (cardTime + 60 * 60 * 1000 * 4 < System.currentTimeMillis()) {
                    Intent intent = new Intent(activity, net.obdefen.myojiSengoku3.CardActivity.class);
                    activity.startActivity(intent);
                    activity.finish();

                    // 4時間経っていない場合
                } else {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "絵合わせ";
                    dialog.message = "100有償稲を使うと、すぐに絵合わせが楽しめます。絵合わせを始めますか？";
                    dialog.requestCode = 140;
                    dialog.positiveText = "OK";
                    dialog.negativeText = "キャンセル";
                    dialog.show();
                }
                break;
            }
            /** 村財政ログ **/
            default: {
                activity.confirmingExit = true;
                // density is passed with 2.0f to x1_2.c, and the int cast of its result becomes
                // the list divider height.
                float dpi = activity.getResources().getDisplayMetrics().density;
                // Each finance history row is a string map, rendered by ItemListAdapter2 with code
                // 13.
                ArrayList<HashMap<String, String>> fundList = activity.database.getIneUseHistory();

                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_rank_list);

                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("村の財政記録");

                ListView listView = dialog.findViewById(R.id.list);
                Resources resources = activity.getResources();
                listView.setDividerHeight(
                        (int) x1_2.c(resources, R.drawable.list_divider, null, listView, dpi, 2.0f)
                );
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listView.setAdapter(new ItemListAdapter2(this, inflater, fundList, 13));

                // The close button gets a DialogDismissListener bound to this dialog with code 5.
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(activity, dialog, 5));

                x1_2.k(0, dialog.getWindow(), dialog);
            }
        }
    }
}
