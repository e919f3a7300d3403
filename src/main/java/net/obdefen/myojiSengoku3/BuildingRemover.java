/*
 * Reacts to a long press on a village cell by loading the buildings of kinds "1", "2" and "3" at
 * cellX, cellY from the activity's database into three caller-supplied maps, picking the highest
 * kind present and storing it in activity.extraData. It stops without a popup if a popup is
 * already open (activity.loading) or activity.purchaseBuilding is non-empty. Otherwise it toasts
 * the building's item_name, sets loading to true and inflates building_remove as
 * activity.overlayView above the pressed view inside parentLayout. The popup's buttons are wired
 * to VillagePopupClickListener and ActionClickListener2, each given this instance.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/** 建物長押し時のリスナー */
public final class BuildingRemover implements View.OnLongClickListener {

    public final float scale;
    public final int cellX;
    public final int cellY;
    public final ImageView iconImage;
    public final FrameLayout parentLayout;
    /**
     * The three maps are the caller's HashMaps held by reference, so the clear and putAll below
     * change them for the caller as well.
     */
    public final Map itemsKind1;
    public final Map itemsKind2;
    public final Map itemsKind3;

    public final VillageActivity activity;

    public BuildingRemover(float scale, int cellX, int cellY, FrameLayout parentLayout, ImageView iconImage, HashMap itemsKind1, HashMap itemsKind2, HashMap itemsKind3, VillageActivity activity) {
        this.activity = activity;
        this.itemsKind1 = itemsKind1;
        this.itemsKind2 = itemsKind2;
        this.itemsKind3 = itemsKind3;
        this.cellX = cellX;
        this.cellY = cellY;
        this.scale = scale;
        this.iconImage = iconImage;
        this.parentLayout = parentLayout;
    }

    @Override
    public boolean onLongClick(final View image) {
        // 選択画面表示中は戻る
        if (activity.loading) {
            return false;
        }

        // 建物情報を変数に格納
        this.itemsKind1.clear();
        this.itemsKind2.clear();
        this.itemsKind3.clear();
        this.itemsKind1.putAll(this.activity.database.getBuildingAt(cellX, cellY, "1"));
        this.itemsKind2.putAll(this.activity.database.getBuildingAt(cellX, cellY, "2"));
        this.itemsKind3.putAll(this.activity.database.getBuildingAt(cellX, cellY, "3"));

        Map targetBuilding = null;
        final String kindLabel;
        // Kind 3 outranks 2, which outranks 1: a cell holding kinds 1 and 3 yields kind 3 and
        // kindLabel "3", and an empty cell returns without a popup.
        if (!itemsKind3.isEmpty()) {
            targetBuilding = itemsKind3;
            kindLabel = "3";
        } else if (!itemsKind2.isEmpty()) {
            targetBuilding = itemsKind2;
            kindLabel = "2";
        } else if (!itemsKind1.isEmpty()) {
            targetBuilding = itemsKind1;
            kindLabel = "1";
        } else {
            return false;
        }
        // Assigned before the purchase check, so extraData changes even when that check then stops
        // the popup.
        activity.extraData = targetBuilding;

        // 建物情報チェック
        if (targetBuilding == null || targetBuilding.isEmpty()) {
            return false;
        }

        // 購入中なら戻る
        if (activity.purchaseBuilding != null && !activity.purchaseBuilding.isEmpty()) {
            return false;
        }

        Toast.makeText(activity, activity.extraData.get("item_name").toString(), Toast.LENGTH_LONG).show();

        // フラグ変更
        activity.loading = true;

        // 選択画面表示
        activity.overlayView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.building_remove, null);
        // Popup size is 90 by 82 multiplied by scale; with scale 2.0 that is 180 by 164 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (90 * scale), (int) (82 * scale));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The top margin lifts the popup by its own height, so its bottom edge meets the pressed
        // view's top; a view at top 300 with scale 2.0 gives a margin of 136.
        params.setMargins(image.getLeft(), image.getTop() - (int) (scale * 82), 0, 0);
        activity.overlayView.setLayoutParams(params);

        // 補強ボタン
        if (activity.extraData.get("building_kind").equals("1")) {
            activity.overlayView.findViewById(R.id.button_reinforce).setVisibility(View.GONE);
        } else {
            activity.overlayView.findViewById(R.id.button_reinforce).setVisibility(View.VISIBLE);
        }
        activity.overlayView.findViewById(R.id.button_reinforce).setOnClickListener(new VillagePopupClickListener(this, 0));

        // 支配ボタン
        activity.overlayView.findViewById(R.id.button_seizure_leader).setVisibility(View.VISIBLE);
        activity.overlayView.findViewById(R.id.button_seizure_leader).setOnClickListener(new ActionClickListener2(this, 13, kindLabel));

        // 拡張ボタン
        activity.overlayView.findViewById(R.id.button_expansion).setOnClickListener(new VillagePopupClickListener(this, 1));

        // 取消ボタン
        activity.overlayView.findViewById(R.id.button_cancel).setOnClickListener(new VillagePopupClickListener(this, 2));

        // 画面に貼り付け
        parentLayout.addView(activity.overlayView);

        // Returns false on every path, so the long press is never reported as consumed.
        return false;
    }
}
