/*
 * Dispatches a click to one of many small handlers chosen by the action code, with primary and
 * secondary holding whatever objects that handler casts them to. Most codes either show a
 * MessageDialog on an activity, dismiss a Dialog and reset a flag on its owner, or toggle the
 * music preference and swap a button background. Any code outside 0 to 12 falls to the default
 * branch, which removes a placed building. That branch deletes building rows, updates the item
 * count, clears or restores cell images and margins, then removes the overlay and resets the
 * activity's loading and extraData.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dialog.MessageDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.HashMap;

/**
 * 簡易なリスナー処理をまとめるクラス
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; the constructors only store it, so a value outside 0 to 12
     * runs the building-removal default branch.
     */
    public final int action;
    /**
     * Its type depends on action: for example, a String message for 0 and 1, a Dialog for the
     * dismiss cases, a Button for 8 and 12, and a building_kind string for the default branch.
     */
    public final Object primary;
    /**
     * Usually the owner the handler reaches back into, such as an activity, another listener or a
     * BuildingRemover, so it must match the type its case casts to.
     */
    public final Object secondary;

    /**
     * Fixes action to 11, so a click removes the secondary layout from parentLayout.
     */
    public ActionClickListener2(FrameLayout parentLayout, FrameLayout secondary) {
        this.action = 11;
        this.primary = parentLayout;
        this.secondary = secondary;
    }

    /**
     * The parameter order differs from the field order: secondary comes first, then action, then
     * primary.
     */
    public ActionClickListener2(Object secondary, int action, Object primary) {
        this.action = action;
        this.secondary = secondary;
        this.primary = primary;
    }
    @Override
    public final void onClick(View view) {
        // Each case casts primary and secondary to fixed types, so a listener built with objects
        // that do not match its action throws ClassCastException on click, not at construction.
        switch (this.action) {
            // Cases 0 and 1 are the same message dialog and differ only in the activity type it is
            // shown on.
            case 0:
                Harvest2Activity activity0 = (Harvest2Activity)this.secondary;
                MessageDialog dialog0 = new MessageDialog(activity0);
                dialog0.title = "伴侶";
                dialog0.message = (String)this.primary;
                dialog0.requestCode = 100;
                dialog0.positiveText = "OK";
                dialog0.show();
                return;
            case 1:
                HarvestActivity activity1 = (HarvestActivity)this.secondary;
                MessageDialog dialog1 = new MessageDialog(activity1);
                dialog1.title = "伴侶";
                dialog1.message = (String)this.primary;
                dialog1.requestCode = 100;
                dialog1.positiveText = "OK";
                dialog1.show();
                return;
            case 2:
                ((Dialog)this.primary).dismiss();
                ((ItemOwnDialogListener)this.secondary).activity.inProgress = false;
                return;
            // Pauses the opening video before the welcome dialog is shown; this dialog uses
            // requestCode 101, which sets its result apart from the 100 used by the other notices
            // here.
            case 3:
                ((VideoView)this.primary).pause();
                OpeningActivity activity3 = (OpeningActivity)this.secondary;
                MessageDialog dialog3 = new MessageDialog(activity3);
                dialog3.title = "戦国村を作ろう3へようこそ";
                dialog3.message = "このあと、位置情報使用許可の表示が出る場合、許可設定をお願いいたします。許可しない場合、位置情報を使用した機能がご利用いただけません。";
                dialog3.requestCode = 101;
                dialog3.positiveText = "OK";
                dialog3.show();
                return;
            // Cases 4, 5, 6, 7, 9 and 10 share one pattern: dismiss the Dialog in primary, then
            // clear confirmingExit on the activity reached through secondary. Cases 5 and 9 are
            // identical.
            case 4:
                ((Dialog)this.primary).dismiss();
                ((ResidentListActivity)this.secondary).confirmingExit = false;
                return;
            case 5:
                ((Dialog)this.primary).dismiss();
                ((ActionClickListener)this.secondary).activity.confirmingExit = false;
                return;
            case 6:
                ((Dialog)this.primary).dismiss();
                ((GameScreen)this.secondary).host.confirmingExit = false;
                return;
            case 7:
                ((Dialog)this.primary).dismiss();
                ((MenuItemClickListener)this.secondary).owner.activity.confirmingExit = false;
                return;
            // Toggles music. A missing "music" key reads as "1", so the first tap stores "0",
            // calls play(-1) and shows music_off; a stored "0" switches to "1", starts
            // R.raw.germinate and shows music_on.
            case 8:
                ActionClickListener listener = (ActionClickListener)this.secondary;
                Context context = listener.activity;
                SharedPreferences pref = context.getSharedPreferences(context.getText(R.string.preferenceKey).toString(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                if (pref.getString("music", "1").equals("1")) {
                    editor.putString("music", "0");
                    // commit writes synchronously, so the new setting is saved before playback
                    // changes.
                    editor.commit();
                    MusicPlayer.getInstance(listener.activity).play(-1);
                    ((Button)this.primary).setBackgroundResource(R.drawable.music_off);
                } else {
                    editor.putString("music", "1");
                    editor.commit();
                    MusicPlayer.getInstance(listener.activity).play(R.raw.germinate);
                    ((Button)this.primary).setBackgroundResource(R.drawable.music_on);
                }
                return;
            case 9:
                ((Dialog)this.primary).dismiss();
                ((ActionClickListener)this.secondary).activity.confirmingExit = false;
                return;
            case 10:
                ((Dialog)this.primary).dismiss();
                ((DialogButtonClickListener)this.secondary).owner.activity.confirmingExit = false;
                return;
            case 11:
                ((FrameLayout)this.primary).removeView((FrameLayout)this.secondary);
                return;
            // Same toggle as case 8, but the context is the TopActivity itself and the icons are
            // ic_vol_off2 and ic_vol_on2.
            case 12:
                Context context12 = (TopActivity)this.secondary;
                SharedPreferences pref12 = context12.getSharedPreferences(context12.getText(R.string.preferenceKey).toString(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor12 = pref12.edit();
                if (pref12.getString("music", "1").equals("1")) {
                    editor12.putString("music", "0");
                    editor12.commit();
                    MusicPlayer.getInstance(context12).play(-1);
                    ((Button)this.primary).setBackgroundResource(R.drawable.ic_vol_off2);
                } else {
                    editor12.putString("music", "1");
                    editor12.commit();
                    MusicPlayer.getInstance(context12).play(R.raw.germinate);
                    ((Button)this.primary).setBackgroundResource(R.drawable.ic_vol_on2);
                }
                return;
            // Removes a building: the BuildingRemover supplies the activity, cell coordinates,
            // icon, layout and scale, and primary holds building_kind as a string such as "1" or
            // "2".
            default:
                BuildingRemover builderRemover = (BuildingRemover)this.secondary;
                // Without item 803 the notice is shown and the method returns early, leaving the
                // overlay, loading and extraData as they were.
                if (!builderRemover.activity.database.hasItem(803)) {
                    MessageDialog dialog90 = new MessageDialog(builderRemover.activity);
                    dialog90.title = "お知らせ";
                    dialog90.message = "建物をしまうには、穴太衆が必要です。";
                    dialog90.requestCode = 100;
                    dialog90.positiveText = "OK";
                    dialog90.show();
                    return;
                }
                final VillageActivity owner = builderRemover.activity;
                Object buildingX = owner.extraData.get("buildingX");
                FrameLayout parentLayout = builderRemover.parentLayout;
                String buildingKind = (String)this.primary;

                // When extraData has neither buildingX nor buildingY, rows are matched by item_id
                // and the remover's cell. Otherwise the else branch matches only on position_x and
                // position_y.
                if (buildingX == null && owner.extraData.get("buildingY") == null) {

                    // 同じ位置にある建物の数を取得
                    int count11 = 0;
                    SQLiteOpenHelper database11 = owner.database;

                    int itemId11 = x1_2.e("item_id", owner.extraData);
                    String[] params11 = new String[3];

                    // The count is read before the delete below, because once the rows are gone it
                    // would be zero.
                    SQLiteDatabase db11 = database11.getReadableDatabase();
                    params11[0] = Integer.toString(itemId11);
                    params11[1] = Integer.toString(builderRemover.cellX);
                    params11[2] = Integer.toString(builderRemover.cellY);
                    Cursor csr11 = null;
                    String sql11 = "SELECT COUNT(*) AS buildings FROM building WHERE item_id=? AND position_x=? AND position_y=? ";

                    try {
                        csr11 = db11.rawQuery(sql11, params11);
                        // COUNT(*) returns a single row, so count11 ends as that count; if the
                        // query throws, count11 stays 0.
                        while(csr11.moveToNext()) {
                            count11 = csr11.getInt(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (csr11 != null) {
                            csr11.close();
                        }
                    }

                    // データを削除
                    int itemId12 = x1_2.e("item_id", owner.extraData);
                    SQLiteDatabase db12 = owner.database.getWritableDatabase();
                    db12.beginTransaction();
                    // Only rows with the given building_kind are deleted; the kind is passed as a
                    // bound argument and the numeric values are joined into the clause.
                    db12.delete("building", "item_id=" + itemId12 + " AND position_x=" + builderRemover.cellX + " AND position_y=" + builderRemover.cellY + " AND building_kind=?", new String[]{buildingKind});
                    db12.setTransactionSuccessful();
                    db12.endTransaction();

                    // アイテム情報を反映
                    int koshu = Integer.parseInt(owner.extraData.get("item_id").toString());
                    HashMap map12 = owner.dataRepository.getItem(koshu);
                    // Passes the count read before the delete, so the item count changes by the
                    // number of matching buildings at that cell.
                    owner.database.addItemCount(count11, map12);

                    // アイコン画像を消去
                    builderRemover.iconImage.setImageBitmap(null);

                    // 種別2の場合、既定の画像を表示
                    if (buildingKind.equals("2")) {
                        // For kind "2", the cell tagged "s,x,y" is cleared and then loaded with
                        // 0.png from the item/4 folder, fitted and center-cropped. For example,
                        // cellX 3 and cellY 5 give the tag "s,3,5".
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + builderRemover.cellX + "," + builderRemover.cellY);
                        ImageView imageView = (ImageView)frameLayout.getChildAt(0);
                        imageView.setImageBitmap(null);

                        File dir = new File(Utils.appendFilesPath(owner, new StringBuilder(), "/item/" + "4"), "0.png");
                        RequestCreator request = Picasso.get().load(dir);
                        request.fit();
                        request.centerCrop();
                        request.into(imageView);
                    }
                    // 種別1の場合
                    else if (buildingKind.equals("1")) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("c," + builderRemover.cellX + "," + builderRemover.cellY);
                        ImageView imageView = (ImageView)frameLayout.getChildAt(0);
                        imageView.setImageBitmap(null);
                        // For kind "1", the "c,x,y" cell's height is reset to 32 times scale; with
                        // scale 1.5 it becomes 48 pixels.
                        frameLayout.getLayoutParams().height = (int)(32 * builderRemover.scale);
                    }

                    // アイテムに応じて位置をずらす
                    if (x1_2.v("item_id", "664", owner.extraData)) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y"));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin + (int)(15 * builderRemover.scale), 0, 0);
                        frameLayout.setLayoutParams(params);
                    } else if (x1_2.v("item_id", "665", owner.extraData)) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y"));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin + (int)(30 * builderRemover.scale), 0, 0);
                        frameLayout.setLayoutParams(params);
                    } else if (x1_2.v("item_id", "666", owner.extraData)) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y"));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin + (int)(45 * builderRemover.scale), 0, 0);
                        frameLayout.setLayoutParams(params);
                    } else if (x1_2.v("item_id", "667", owner.extraData)) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y"));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin + (int)(60 * builderRemover.scale), 0, 0);
                        frameLayout.setLayoutParams(params);
                    } else if (x1_2.v("item_id", "668", owner.extraData)) {
                        FrameLayout frameLayout = (FrameLayout)parentLayout.findViewWithTag("s," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y"));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin + (int)(75 * builderRemover.scale), 0, 0);
                        frameLayout.setLayoutParams(params);
                    }
                } else {
                    String overlayKey2 = "b," + x1_2.e("buildingX", owner.extraData) + "," + x1_2.e("buildingY", owner.extraData);
                    FrameLayout frameLayout2 = (FrameLayout) parentLayout.findViewWithTag(overlayKey2);
                    ImageView imageView2 = (ImageView) frameLayout2.getChildAt(0);

                    // Clears the image in the b-tagged frame at buildingX and buildingY, then the
                    // one at position_x and position_y below.
                    String overlayKey3 = "b," + owner.extraData.get("buildingX") + "," + owner.extraData.get("buildingY");
                    FrameLayout frameLayout3 = (FrameLayout) parentLayout.findViewWithTag(overlayKey3);
                    ImageView imageView3 = (ImageView) frameLayout3.getChildAt(0);
                    imageView3.setImageBitmap(null);

                    String overlayKey10 = "b," + owner.extraData.get("position_x") + "," + owner.extraData.get("position_y");
                    FrameLayout frameLayout10 = (FrameLayout) parentLayout.findViewWithTag(overlayKey10);
                    ImageView imageView10 = (ImageView) frameLayout10.getChildAt(0);
                    imageView10.setImageBitmap(null);

                    SQLiteOpenHelper database1 = owner.database;
                    int id = x1_2.e("position_x", owner.extraData);
                    int kiId = x1_2.e("position_y", owner.extraData);

                    SQLiteDatabase db1 = database1.getWritableDatabase();
                    db1.beginTransaction();
                    // This delete filters on position and kind only, not item_id, so rows of any
                    // item at that position with that kind are removed.
                    db1.delete("building", "position_x=" + id + " AND position_y=" + kiId + " AND building_kind=?", new String[]{buildingKind});
                    db1.setTransactionSuccessful();
                    db1.endTransaction();

                    // アイテム情報を反映
                    int koshu3 = Integer.parseInt(owner.extraData.get("item_id").toString());
                    HashMap map3 = owner.dataRepository.getItem(koshu3);

                    // Unlike the first branch, this adds a single unit to the item count rather
                    // than a count from the database.
                    owner.database.incrementItemCount(map3);
                }
                // Runs after either branch: it removes the overlay and resets loading, and
                // extraData is cleared last because both branches read it.
                parentLayout.removeView(owner.overlayView);
                owner.loading = false;
                owner.extraData = null;
                return;
        }
    }
}
