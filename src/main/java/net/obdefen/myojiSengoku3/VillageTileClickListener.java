/*
 * Handles a tap on one village map tile in one of three modes, chosen by shared state on
 * VillageActivity. If purchaseBuilding has entries, the tile becomes the preview spot for a
 * building being bought. Otherwise, if extraData has entries, the tile becomes the new spot for a
 * building being moved. Otherwise the tile's itemData decides what happens. Both placement paths
 * write buildingX and buildingY into their map, draw the item through Picasso, and reuse one
 * overlayView positioned above the tapped view. Tile views are found in tileContainer by tags of
 * the form prefix,x,y, with the prefixes b, s and c.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dialog.MessageDialog;

/**
 * One instance is bound to each tile: tileX and tileY identify it, and the creator supplies
 * itemImage and the maps.
 */
public final class VillageTileClickListener implements View.OnClickListener {


    public final float scale;
    public final int tileY;
    public final int tileX;
    public final FrameLayout tileContainer;
    public final Map mapData;
    public final Map buildingData;
    public final VillageActivity villageActivity;
    public final Map itemData;
    public final ImageView itemImage;

    /**
     * The argument order differs from the field order: the first map goes to buildingData, the
     * second to mapData and the third to itemData, and tileX comes before tileY.
     */
    public VillageTileClickListener(float scale, int tileX, int tileY, FrameLayout container,ImageView itemImage, HashMap hashMap, HashMap map, HashMap map2, VillageActivity villageActivity) {
        this.villageActivity = villageActivity;
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileContainer = container;
        this.scale = scale;
        this.itemImage = itemImage;
        this.buildingData = hashMap;
        this.mapData = map;
        this.itemData = map2;
    }

    @Override
    public final void onClick(View v) {
        // An empty purchaseBuilding counts as no purchase, so the tap falls through to the move
        // and item checks.
        if (villageActivity.purchaseBuilding != null && !villageActivity.purchaseBuilding.isEmpty()) {
            int itemBuildingSize = x1_2.e("building_size", villageActivity.purchaseBuilding);
            // Buildings of size 2 or more are refused on any tile whose x or y is 0.
            if (itemBuildingSize >= 2) {
                if (this.tileX == 0) {
                    return;
                }
                if (this.tileY == 0) {
                    return;
                }
            }
            // A non-empty getBuildingAt result for kind 3 rejects every purchase. Kinds 2 and 1
            // only block a new building of the same kind.
            if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "3").isEmpty()) {
                return;
            }
            if (x1_2.v("building_kind", "2", villageActivity.purchaseBuilding)) {
                if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "2").isEmpty()) {
                    return;
                }
            }else if (x1_2.v("building_kind", "1", villageActivity.purchaseBuilding)) {
                if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "1").isEmpty()) {
                    return;
                }
            }
            // Before the new tile is recorded, the image in the b frame at the tile recorded by an
            // earlier tap is blanked.
            if (villageActivity.purchaseBuilding.get("buildingX") != null && villageActivity.purchaseBuilding.get("buildingY") != null) {
                ImageView previousImageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("b," + x1_2.e("buildingX", villageActivity.purchaseBuilding) + "," + x1_2.e("buildingY", villageActivity.purchaseBuilding))).getChildAt(0);
                previousImageView.setImageBitmap(null);
            }
            // The preview is 64 scaled units per size step on each side; for example, size 2 at
            // scale 1.5 gives 192 by 192. Items 666, 667 and 668 get double height, which is 192
            // by 384 in that example.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (itemBuildingSize * 64 * scale), (int) (itemBuildingSize * 64 * scale));
            if (x1_2.v("item_id", "666", villageActivity.purchaseBuilding) || x1_2.v("item_id", "667", villageActivity.purchaseBuilding) || x1_2.v("item_id", "668", villageActivity.purchaseBuilding)) {
                params = new FrameLayout.LayoutParams((int) (itemBuildingSize * 64 * scale), (int) (itemBuildingSize * 128 * scale));
            }
            // Bottom-centre gravity keeps the taller images aligned to the lower edge of their
            // parent.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            itemImage.setLayoutParams(params);
            // Recording the tile here is what lets the next tap clear this preview through the
            // check above.
            villageActivity.purchaseBuilding.put("buildingX", this.tileX);
            villageActivity.purchaseBuilding.put("buildingY", this.tileY);
            int direction = 1;
            // A missing direction defaults to 1, so item 666 loads 666_1.png from the /item/4
            // path.
            if(villageActivity.purchaseBuilding.get("direction") != null) direction = x1_2.e("direction", villageActivity.purchaseBuilding);
            RequestCreator imageRequest = Picasso.get().load(new File(Utils.appendFilesPath(villageActivity, new StringBuilder(), "/item/4"), villageActivity.purchaseBuilding.get("item_id").toString() + "_" + direction + ".png"));
            // fit() defers loading until itemImage has been measured, and centerInside() scales
            // the image to fit without cropping.
            imageRequest.fit();
            imageRequest.centerInside();
            imageRequest.into(itemImage);
            villageActivity.loading = true;
            // A View can have only one parent, so a reused overlay is detached before it is added
            // again below. A newly inflated one has no root and therefore no parent yet.
            if(villageActivity.overlayView != null){
                tileContainer.removeView(villageActivity.overlayView);
            }else{
                villageActivity.overlayView = ((LayoutInflater) villageActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.village_overlay, null);
             }
            // The overlay is 90 by 82 scaled units, with its left edge at the tapped view's left
            // and its top one overlay height above that view. For example, at scale 2 a view with
            // top 300 puts the overlay top at 136.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (90 * scale), (int) (82 * scale));
            params2.gravity = Gravity.TOP | Gravity.LEFT;
            params2.setMargins(v.getLeft(), v.getTop() - (int) (82 * scale), 0, 0);
            villageActivity.overlayView.setLayoutParams(params2);

            View imgUp = villageActivity.overlayView.findViewById(R.id.imgUp);
            // The modes passed to BuildingPlacementClickListener are 0 for up, 1 for left and 2
            // for down; on this path the right arrow is hidden.
            imgUp.setOnClickListener(new BuildingPlacementClickListener(this,0));

            View imgRight = villageActivity.overlayView.findViewById(R.id.imgRight);
            imgRight.setVisibility(View.GONE);

            View imgLeft = villageActivity.overlayView.findViewById(R.id.imgLeft);
            imgLeft.setOnClickListener(new BuildingPlacementClickListener(this,1));

            // During the tutorial, scene 5 also hides the left arrow, which leaves only up and
            // down.
            if(villageActivity.prefs.getBoolean("isTutorial",false)){
                int tutorialScene = villageActivity.prefs.getInt("tutorialScene" , 0);
                if(tutorialScene == 5){
                    imgLeft.setVisibility(View.GONE);
                }
            }

            View imgDown = villageActivity.overlayView.findViewById(R.id.imgDown);
            imgDown.setOnClickListener(new BuildingPlacementClickListener(this,2));

            tileContainer.addView(villageActivity.overlayView);
            return;
        }
        // This path runs only when no purchase is pending. It edits extraData in place, the same
        // way the purchase path edits purchaseBuilding.
        if (villageActivity.extraData != null && !villageActivity.extraData.isEmpty()) {
            // Moving a placed building requires item 803
            if (villageActivity.database.hasItem(803)) {
                // The destination tile follows the same size, row-0/column-0 and kind-based
                // occupancy rules as a purchase.
                int itemBuildingSize = x1_2.e("building_size", villageActivity.extraData);
                if (itemBuildingSize >= 2) {
                    if (this.tileX == 0) {
                        return;
                    }
                    if (this.tileY == 0) {
                        return;
                    }
                }
                if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "3").isEmpty()) {
                    return;
                }
                if (x1_2.v("building_kind", "2", villageActivity.extraData)) {
                    if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "2").isEmpty()) {
                        return;
                    }
                }else if (x1_2.v("building_kind", "1", villageActivity.extraData)) {
                    if (!villageActivity.database.getBuildingAt(this.tileX, this.tileY, "1").isEmpty()) {
                        return;
                    }
                }
                int direction = 1;
                if(villageActivity.extraData.get("direction") != null) direction = x1_2.e("direction", villageActivity.extraData);
                // While the building still has its recorded position_x and position_y, its images
                // at that old tile are cleared according to building_kind.
                if ((villageActivity.extraData.get("position_x") != null && villageActivity.extraData.get("position_y") != null)) {
                    int beforeTileX = x1_2.e("position_x", villageActivity.extraData);
                    int beforeTileY = x1_2.e("position_y", villageActivity.extraData);
                    ImageView imageView;
                    if (villageActivity.extraData.get("building_kind").equals("3")) {
                        imageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("b," + beforeTileX + "," + beforeTileY)).getChildAt(0);
                        imageView.setImageBitmap(null);
                    }else if (villageActivity.extraData.get("building_kind").equals("2")) {
                        imageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("s," + beforeTileX + "," + beforeTileY)).getChildAt(0);
                        RequestCreator imageRequest2 = Picasso.get().load(new File(Utils.appendFilesPath(villageActivity, new StringBuilder(), "/item/4"), "0.png"));
                        imageRequest2.fit();
                        imageRequest2.centerInside();
                        imageRequest2.into(imageView);
                        imageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("b," + beforeTileX + "," + beforeTileY)).getChildAt(0);
                        imageView.setImageBitmap(null);
                    } else if (villageActivity.extraData.get("building_kind").equals("1")) {
                        // For kind-1 items 664 to 668, the s frame is also realigned, but only
                        // before buildingX and buildingY exist in extraData, that is, on the first
                        // tap of a move.
                        if (x1_2.v("item_id", "664", villageActivity.extraData) || x1_2.v("item_id", "665", villageActivity.extraData) || x1_2.v("item_id", "666", villageActivity.extraData) || x1_2.v("item_id", "667", villageActivity.extraData) || x1_2.v("item_id", "668", villageActivity.extraData)) {
                            if(!(villageActivity.extraData.get("buildingX") != null && villageActivity.extraData.get("buildingY") != null)) {
                                FrameLayout markerView = (FrameLayout) tileContainer.findViewWithTag("c," + beforeTileX + "," + beforeTileY);
                                FrameLayout.LayoutParams markerParams = (FrameLayout.LayoutParams) markerView.getLayoutParams();
                                FrameLayout gridFrame;
                                // For items 666, 667 and 668, the c marker becomes 32 scaled units
                                // tall and its top is set 45, 60 or 75 scaled units below the b
                                // frame's top. For example, item 667 at scale 2 gives a height of
                                // 64 and a top 120 below the b frame.
                                if (x1_2.v("item_id", "666", villageActivity.extraData) || x1_2.v("item_id", "667", villageActivity.extraData) || x1_2.v("item_id", "668", villageActivity.extraData)) {
                                    int blank = 0;
                                    if (x1_2.v("item_id", "666", villageActivity.extraData)) {
                                        blank = (int) (45 * scale);
                                    }else if (x1_2.v("item_id", "667", villageActivity.extraData)) {
                                        blank = (int) (60 * scale);
                                    }else if (x1_2.v("item_id", "668", villageActivity.extraData)) {
                                        blank = (int) (75 * scale);
                                    }
                                    markerParams.height = (int) (32 * scale);
                                    gridFrame = (FrameLayout) tileContainer.findViewWithTag("b," + beforeTileX + "," + beforeTileY);
                                    markerParams.setMargins(gridFrame.getLeft(), gridFrame.getTop() + blank, 0, 0);
                                }

                                // The s frame takes the marker's top margin, which for 664 and 665
                                // is the margin the marker already had, and then shows 0.png.
                                gridFrame = (FrameLayout) tileContainer.findViewWithTag("s," + beforeTileX + "," + beforeTileY);
                                FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) gridFrame.getLayoutParams();
                                scrollParams.setMargins(scrollParams.leftMargin, markerParams.topMargin, 0, 0);
                                gridFrame.setLayoutParams(scrollParams);

                                ImageView scrollImageView = (ImageView) gridFrame.getChildAt(0);
                                File poleImageFile = new File(Utils.appendFilesPath(villageActivity, new StringBuilder(), "/item/4"), "0.png");
                                RequestCreator scrollImageReq = Picasso.get().load(poleImageFile);
                                scrollImageReq.fit();
                                scrollImageReq.centerInside();
                                scrollImageReq.into(scrollImageView);

                            }
                        }
                        // Every kind-1 move ends by blanking the c frame image at the old tile.
                        imageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("c," + beforeTileX + "," + beforeTileY)).getChildAt(0);
                        imageView.setImageBitmap(null);
                    }

                }

                // This clears the preview drawn by the previous tap of this move, as the purchase
                // path does.
                if (villageActivity.extraData.get("buildingX") != null && villageActivity.extraData.get("buildingY") != null) {
                    ImageView previousImageView = (ImageView) ((FrameLayout) tileContainer.findViewWithTag("b," + x1_2.e("buildingX", villageActivity.extraData) + "," + x1_2.e("buildingY", villageActivity.extraData))).getChildAt(0);
                    previousImageView.setImageBitmap(null);
                }
                // The sizes match the purchase path: 64 scaled units per size step, with double
                // height for 666 to 668.
                FrameLayout.LayoutParams params;
                if (x1_2.v("item_id", "666", villageActivity.extraData) || x1_2.v("item_id", "667", villageActivity.extraData) || x1_2.v("item_id", "668", villageActivity.extraData)) {
                    params = new FrameLayout.LayoutParams((int) (itemBuildingSize * 64 * scale), (int) (itemBuildingSize * 128 * scale));
                } else {
                    params = new FrameLayout.LayoutParams((int) (itemBuildingSize * 64 * scale), (int) (itemBuildingSize * 64 * scale));
                }
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                itemImage.setLayoutParams(params);

                villageActivity.extraData.put("buildingX", this.tileX);
                villageActivity.extraData.put("buildingY", this.tileY);
                RequestCreator imageRequest = Picasso.get().load(new File(Utils.appendFilesPath(villageActivity, new StringBuilder(), "/item/4"), villageActivity.extraData.get("item_id").toString() + "_" + direction + ".png"));
                imageRequest.fit();
                imageRequest.centerInside();
                imageRequest.into(itemImage);
                villageActivity.loading = true;
                // Unlike the purchase path, no arrow listeners or visibility are set here, so the
                // overlay's views keep whatever state they already had.
                if(villageActivity.overlayView != null){
                    tileContainer.removeView(villageActivity.overlayView);
                }else{
                    villageActivity.overlayView = ((LayoutInflater) villageActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.village_overlay, null);
                }
                params = new FrameLayout.LayoutParams((int) (90 * scale), (int) (82 * scale));
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins(v.getLeft(), v.getTop() - (int) (82 * scale), 0, 0);
                villageActivity.overlayView.setLayoutParams(params);
                tileContainer.addView(villageActivity.overlayView);
            }else{
                // Without item 803 nothing moves, and a notice dialog with request code 100 is
                // shown instead.
                MessageDialog messageDialog = new MessageDialog(villageActivity);
                messageDialog.title = "お知らせ";
                messageDialog.message = "建物を移動するには、穴太衆が必要です。";
                messageDialog.requestCode = 100;
                messageDialog.positiveText = "OK";
                messageDialog.show();
            }
        }else if(this.itemData != null && this.itemData.get("item_id") != null){
            // This is reached only when neither placement map has entries, and it needs item_id in
            // itemData. Item ids other than 674 to 676 and 658 do nothing.
            int itemId = x1_2.e("item_id", this.itemData);
            if(itemId == 674 || itemId == 675 || itemId == 676){
                // Each fruit item keeps its own stored time under orangeTime, peachTime or
                // apricotTime. When none is stored, the value returned by Utils.touchTimestamp is
                // used. A stored value that is not a number makes Long.parseLong throw
                // NumberFormatException.
                long itemTouchTime = 0;
                if(itemId == 674) {
                    if(villageActivity.database.getDefaultValue("orangeTime") == null){
                        itemTouchTime = Utils.touchTimestamp(villageActivity.database,"orangeTime");
                    }else{
                        itemTouchTime = Long.parseLong(villageActivity.database.getDefaultValue("orangeTime"));
                    }
                }else if(itemId == 675){
                    if(villageActivity.database.getDefaultValue("peachTime") == null){
                        itemTouchTime = Utils.touchTimestamp(villageActivity.database,"peachTime");
                    }else{
                        itemTouchTime = Long.parseLong(villageActivity.database.getDefaultValue("peachTime"));
                    }
                }else if(itemId == 676){
                    if(villageActivity.database.getDefaultValue("apricotTime") == null){
                        itemTouchTime = Utils.touchTimestamp(villageActivity.database,"apricotTime");
                    }else{
                        itemTouchTime = Long.parseLong(villageActivity.database.getDefaultValue("apricotTime"));
                    }
                }
                // Harvestable once a week has passed since the stored time
                if (itemTouchTime + (1000 * 60 * 60 * 24 * 7) < System.currentTimeMillis()) {
                    // confirmingExit is set before show. The bundle carries the item id with
                    // request code 134, so the dialog result can tell the three fruits apart.
                    villageActivity.confirmingExit = true;
                    // The week span in the test above is 604,800,000 ms, which fits in int, so the
                    // int product cannot overflow before it is added to the long time.
                    Bundle bundle = new Bundle();
                    bundle.putInt("item_id", itemId);
                    MessageDialog messageDialog = new MessageDialog(villageActivity);
                    messageDialog.title = "";
                    messageDialog.message = "収穫できるようになりました";
                    messageDialog.requestCode = 134;
                    messageDialog.params = bundle;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                }
            } else if(itemId == 658){
                // Item 658 opens TreasureActivity and finishes VillageActivity, so going back does
                // not return to this village screen.
                Intent gachaIntent = new Intent(villageActivity,TreasureActivity.class);
                villageActivity.startActivity(gachaIntent);
                villageActivity.finish();
            }
        }
    }
}
