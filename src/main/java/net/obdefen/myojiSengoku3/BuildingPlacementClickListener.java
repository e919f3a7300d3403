/*
 * Handles taps while a building is being placed on the village map, and the mode fixed at
 * construction picks one of three actions. Mode 0 turns the pending building to its next direction
 * image, mode 1 cancels placement, and any other mode places the building on the listener's tile.
 * All three read and write the shared villageActivity.purchaseBuilding map and the overlay view in
 * building.tileContainer, so a pending item must be set before a tap arrives. Placing charges rice
 * or uses up a held item, stores the building and refreshes the tile's cached data. It may also
 * add waiting residents, end the tutorial, or offer to build another copy.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.Map;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

public final class BuildingPlacementClickListener implements View.OnClickListener {
    /**
     * Tile listener that supplies the activity, tile coordinates, scale and views that every mode
     * reads and writes.
     */
    public final VillageTileClickListener building;
    /**
     * 0 rotates, 1 cancels, and any other value places; onClick's switch reads it on each tap.
     */
    public final int mode;

    public BuildingPlacementClickListener(VillageTileClickListener villageBuildingClickListener, int i) {
        this.mode = i;
        this.building = villageBuildingClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A pending item with no stored direction counts as direction 1.
                int direction = this.building.villageActivity.purchaseBuilding.get("direction") != null ? x1_2.e("direction", this.building.villageActivity.purchaseBuilding) : 1;
                int maxDirection = x1_2.e("max_direction", this.building.villageActivity.purchaseBuilding);
                int nextDirection;
                // Directions run from 1 to max_direction and wrap: with max_direction 4, direction
                // 4 becomes 1 and direction 2 becomes 3.
                if (direction < maxDirection) nextDirection = direction + 1;
                else nextDirection = 1;
                // The image file name is item_id, an underscore and the direction, so item 12 at
                // direction 3 loads 12_3.png from the item/4 folder built by
                // Utils.appendFilesPath.
                File file = new File(Utils.appendFilesPath(this.building.villageActivity, new StringBuilder(), "/item/4"), this.building.villageActivity.purchaseBuilding.get("item_id").toString() + "_" + nextDirection + ".png");
                Map map = this.building.villageActivity.purchaseBuilding;
                // The new direction is saved in the pending map before the image loads, so a later
                // placement draws the rotated image and passes it to insertBuilding.
                map.put("direction", nextDirection);
                RequestCreator request = Picasso.get().load(file);
                request.fit();
                request.centerInside();
                // The preview goes into the tile listener's itemImage, scaled to fit and centred.
                request.into(this.building.itemImage);
                break;
            case 1:
                // buildingX/buildingY are set only after a placement tap has stored them. The
                // image in the first child of that tile's "b,x,y" frame is then cleared.
                if (this.building.villageActivity.purchaseBuilding.get("buildingX") != null && this.building.villageActivity.purchaseBuilding.get("buildingY") != null) {
                    ((ImageView) ((FrameLayout) this.building.tileContainer.findViewWithTag("b," + x1_2.e("buildingX", this.building.villageActivity.purchaseBuilding) + "," + x1_2.e("buildingY", this.building.villageActivity.purchaseBuilding))).getChildAt(0)).setImageBitmap(null);
                }
                // Removing the overlay and clearing loading, purchaseBuilding and extraData ends
                // placement, so later taps find no pending item.
                this.building.tileContainer.removeView(this.building.villageActivity.overlayView);
                this.building.villageActivity.loading = false;
                this.building.villageActivity.purchaseBuilding = null;
                this.building.villageActivity.extraData = null;
                break;
            default:
                ((AudioManager) this.building.villageActivity.getSystemService("audio")).getRingerMode();
                // Background music restarts only when a player exists and the music preference is
                // "1", which is also its default. A failure to start is logged and placement goes
                // on.
                if (this.building.villageActivity.bgmPlayer != null && this.building.villageActivity.prefs.getString("music", "1").equals("1")) {
                    try {
                        this.building.villageActivity.bgmPlayer.start();
                        this.building.villageActivity.bgmPlayer.setOnCompletionListener(new MusicCompletionListener(16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tile coordinates are stored in the pending item so the mode 1 cancel knows
                // which tile was used.
                this.building.villageActivity.purchaseBuilding.put("buildingX", Integer.valueOf(this.building.tileX));
                this.building.villageActivity.purchaseBuilding.put("buildingY", Integer.valueOf(this.building.tileY));
                // building_kind picks the layer: "2" draws on the tile's "s,x,y" frame and "1" on
                // its "c,x,y" frame. Other kinds draw no image here, but all kinds clear the
                // preview in the kinds handled.
                if (this.building.villageActivity.purchaseBuilding.get("building_kind").equals("2")) {
                    this.building.itemImage.setImageBitmap(null);
                    int currentDirection;
                    if (this.building.villageActivity.purchaseBuilding.get("direction") != null) {
                        currentDirection = x1_2.e("direction", this.building.villageActivity.purchaseBuilding);
                    } else {
                        currentDirection = 1;
                    }
                    FrameLayout frameLayout3 = (FrameLayout) this.building.tileContainer.findViewWithTag("s," + this.building.tileX + "," + this.building.tileY);
                    ImageView imageView = frameLayout3.getChildCount() != 0 ? (ImageView) frameLayout3.getChildAt(0) : null;
                    File iconImg = new File(Utils.appendFilesPath(this.building.villageActivity, new StringBuilder(), "/item/4"), this.building.villageActivity.purchaseBuilding.get("item_id").toString() + "_" + currentDirection + ".png");
                    RequestCreator iconRequest = Picasso.get().load(iconImg);
                    iconRequest.fit();
                    iconRequest.centerInside();
                    iconRequest.into(imageView);
                } else {
                    ImageView imageView2 = null;
                    if (this.building.villageActivity.purchaseBuilding.get("building_kind").equals("1")) {
                        this.building.itemImage.setImageBitmap(null);
                        int currentDirection;
                        if (this.building.villageActivity.purchaseBuilding.get("direction") != null) {
                            currentDirection = x1_2.e("direction", this.building.villageActivity.purchaseBuilding);
                        } else {
                            currentDirection = 1;
                        }
                        FrameLayout frameLayout4 = (FrameLayout) this.building.tileContainer.findViewWithTag("c," + this.building.tileX + "," + this.building.tileY);
                        if (frameLayout4.getChildCount() != 0) {
                            imageView2 = (ImageView) frameLayout4.getChildAt(0);
                        }
                        // For item ids 666 to 668 the image view is resized to 64 by 128 scaled
                        // units and anchored bottom centre. At scale 1.5 that is 96 by 192 pixels.
                        if (x1_2.v("item_id", "666", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "667", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "668", this.building.villageActivity.purchaseBuilding)) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (this.building.scale * 64.0f), (int) (this.building.scale * 128.0f));
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            imageView2.setLayoutParams(layoutParams);
                        }
                        File iconImg = new File(Utils.appendFilesPath(this.building.villageActivity, new StringBuilder(), "/item/4"), this.building.villageActivity.purchaseBuilding.get("item_id").toString() + "_" + currentDirection + ".png");
                        RequestCreator iconRequest = Picasso.get().load(iconImg);
                        iconRequest.fit();
                        iconRequest.centerInside();
                        iconRequest.into(imageView2);
                        // For item ids 664 to 668 the tile's "b" and "s" frames move down by an
                        // offset that grows 15 scaled units per id: 664 gets 15 and 668 gets 75,
                        // so at scale 2.0 item 665 shifts 60 pixels.
                        if (x1_2.v("item_id", "664", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "665", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "666", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "667", this.building.villageActivity.purchaseBuilding) || x1_2.v("item_id", "668", this.building.villageActivity.purchaseBuilding)) {
                            int offset = (int) (15.0f * this.building.scale);
                            if (x1_2.v("item_id", "665", this.building.villageActivity.purchaseBuilding)) {
                                offset = (int) (this.building.scale * 30.0f);
                            } else if (x1_2.v("item_id", "666", this.building.villageActivity.purchaseBuilding)) {
                                offset = (int) (this.building.scale * 45.0f);
                            } else if (x1_2.v("item_id", "667", this.building.villageActivity.purchaseBuilding)) {
                                offset = (int) (this.building.scale * 60.0f);
                            } else if (x1_2.v("item_id", "668", this.building.villageActivity.purchaseBuilding)) {
                                offset = (int) (this.building.scale * 75.0f);
                            }
                            FrameLayout frameLayout5 = (FrameLayout) this.building.tileContainer.findViewWithTag("b," + this.building.tileX + "," + this.building.tileY);
                            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (this.building.scale * 32.0f), (int) (this.building.scale * 32.0f));
                            layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
                            // The offset is added as a top margin on fresh 32 by 32 params, so the
                            // frames keep their size and only move down.
                            layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin + offset, 0, 0);
                            frameLayout5.setLayoutParams(layoutParams2);
                            FrameLayout frameLayout6 = (FrameLayout) this.building.tileContainer.findViewWithTag("s," + this.building.tileX + "," + this.building.tileY);
                            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (this.building.scale * 32.0f), (int) (this.building.scale * 32.0f));
                            layoutParams3.gravity = Gravity.TOP | Gravity.LEFT;
                            layoutParams3.setMargins(layoutParams3.leftMargin, layoutParams3.topMargin + offset, 0, 0);
                            frameLayout6.setLayoutParams(layoutParams3);
                        }
                    }
                }
                // A nonzero item_price means a rice purchase. Otherwise the item came from stock,
                // and decrementItemCount uses one up.
                if (this.building.villageActivity.purchaseBuilding.get("item_price") != null && x1_2.e("item_price", this.building.villageActivity.purchaseBuilding) != 0) {
                    // The balance is read before the charge, so rice minus price is the balance
                    // after it. For example, 1000 rice and a price of 300 put 700 on the money
                    // label and in the history row.
                    long rice = CapacityCalculator.calculate(this.building.villageActivity);
                    // Items with payment_only "1" are charged through addPaidInePoints and all
                    // others through addInePoints. Both receive the negated price.
                    if (x1_2.v("payment_only", "1", this.building.villageActivity.purchaseBuilding)) {
                        this.building.villageActivity.database.addPaidInePoints(false, -x1_2.e("item_price", this.building.villageActivity.purchaseBuilding));
                    } else {
                        this.building.villageActivity.database.addInePoints(false, -x1_2.e("item_price", this.building.villageActivity.purchaseBuilding));
                    }
                    this.building.villageActivity.loadCompatibility(rice - x1_2.e("item_price", this.building.villageActivity.purchaseBuilding), -x1_2.e("item_price", this.building.villageActivity.purchaseBuilding), "03", 0);
                    this.building.villageActivity.database.insertIneUseHistory("1", this.building.villageActivity.purchaseBuilding.get("item_name").toString(), this.building.villageActivity.purchaseBuilding.get("item_kind").toString(), this.building.villageActivity.purchaseBuilding.get("item_image").toString(), -x1_2.e("item_price", this.building.villageActivity.purchaseBuilding), rice - x1_2.e("item_price", this.building.villageActivity.purchaseBuilding));
                    // The autograph row is written only for the first building of this item_id,
                    // because countBuildingsForItem must return 0. This check runs before the
                    // insertBuilding call further down.
                    if (this.building.villageActivity.purchaseBuilding.get("autograph") != null && this.building.villageActivity.purchaseBuilding.get("autograph").toString().length() != 0 && this.building.villageActivity.database.countBuildingsForItem(Integer.parseInt(this.building.villageActivity.purchaseBuilding.get("item_id").toString())) == 0) {
                        String string;
                        // Autograph "1" means the name is built from the myoji preference, 村 and
                        // the item name. Any other nonempty value is used as the text itself.
                        if (this.building.villageActivity.purchaseBuilding.get("autograph").toString().equals("1")) {
                            string = this.building.villageActivity.prefs.getString("myoji", "") + "村" + this.building.villageActivity.purchaseBuilding.get("item_name").toString();
                        } else {
                            string = this.building.villageActivity.purchaseBuilding.get("autograph").toString();
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        SQLiteDatabase writableDatabase = this.building.villageActivity.database.getWritableDatabase();
                        // The insert runs in its own transaction and is marked successful before
                        // endTransaction so that it commits.
                        writableDatabase.beginTransaction();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("namae", string);
                        contentValues.put("autograph_date", Long.valueOf(currentTimeMillis));
                        writableDatabase.insert("autograph", null, contentValues);
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                    }
                    ((TextView) this.building.villageActivity.findViewById(R.id.money)).setText((rice - x1_2.e("item_price", this.building.villageActivity.purchaseBuilding)) + "稲");
                    // Mission 4 advances only on rice purchases, not when a held item is placed.
                    this.building.villageActivity.database.advanceMission(4, 0);
                } else {
                    this.building.villageActivity.database.decrementItemCount(this.building.villageActivity.purchaseBuilding);
                }
                // The building is stored only when loadMode is 1, with the direction defaulting to
                // 1 as in the other branches.
                if (this.building.villageActivity.loadMode == 1) {
                    int currentDirection;
                    if (this.building.villageActivity.purchaseBuilding.get("direction") != null) {
                        currentDirection = x1_2.e("direction", this.building.villageActivity.purchaseBuilding);
                    } else {
                        currentDirection = 1;
                    }
                    this.building.villageActivity.database.insertBuilding(this.building.villageActivity.purchaseBuilding, currentDirection, this.building.tileX, this.building.tileY);
                }
                // The building list and this tile's three data maps are reloaded so the tile
                // listener sees the new state. putAll merges over the old keys rather than
                // clearing the maps.
                this.building.villageActivity.itemList = this.building.villageActivity.database.getBuildings();
                this.building.buildingData.putAll(this.building.villageActivity.database.getBuildingAt(this.building.tileX, this.building.tileY, "1"));
                this.building.mapData.putAll(this.building.villageActivity.database.getBuildingAt(this.building.tileX, this.building.tileY, "2"));
                this.building.itemData.putAll(this.building.villageActivity.database.getBuildingAt(this.building.tileX, this.building.tileY, "3"));
                // Waiting residents are added only when a name is set and the total would stay
                // within getMaxPopulation. With 95 of 100 people and 6 waiting, nothing is added
                // and the fields stay set for a later placement.
                if (this.building.villageActivity.insertResidentMyoji != null && this.building.villageActivity.insertResidentMyoji.length() != 0) {
                    int intVolager = this.building.villageActivity.database.getTotalPopulation();
                    int capacity = this.building.villageActivity.database.getMaxPopulation();
                    if (intVolager + this.building.villageActivity.insertResidentNum <= capacity) {
                        // Mission 11 advances once for each resident added.
                        for (int i = 0; i < this.building.villageActivity.insertResidentNum; i++) {
                            this.building.villageActivity.database.advanceMission(11, 0);
                        }
                        // Distinct myoji are counted before and after saveResident. A change means
                        // a new family joined, which advances mission 12.
                        int familyCount = this.building.villageActivity.database.countDistinctMyoji();
                        this.building.villageActivity.database.saveResident(this.building.villageActivity.insertResidentMyoji, "4", this.building.villageActivity.insertResidentNum, this.building.villageActivity.insertResidentKind, "0", this.building.villageActivity.insertOldCountry);
                        if (familyCount != this.building.villageActivity.database.countDistinctMyoji()) {
                            this.building.villageActivity.database.advanceMission(12, 0);
                        }
                        this.building.villageActivity.database.insertVillageHistory(this.building.villageActivity.insertResidentMyoji + "家が村に加わりました!", "16");
                        this.building.villageActivity.changed = true;
                        MessageDialog messageDialog = new MessageDialog(this.building.villageActivity);
                        messageDialog.title = "";
                        messageDialog.message = StringUtil.concat(this.building.villageActivity.insertResidentMyoji, "家が村に加わりました!");
                        messageDialog.requestCode = 100;
                        messageDialog.positiveText = "OK";
                        messageDialog.show();
                        int villagerCount = this.building.villageActivity.database.getTotalPopulation();
                        ((TextView) this.building.villageActivity.findViewById(R.id.population)).setText(villagerCount + "人");
                        // Clearing the fields stops the same residents being added again on the
                        // next placement.
                        this.building.villageActivity.insertResidentMyoji = null;
                        this.building.villageActivity.insertResidentNum = 0;
                        this.building.villageActivity.insertResidentKind = null;
                    }
                }
                // Item 619 sets the seller preference once and switches the seller button image.
                // commit writes the preference before returning.
                if (x1_2.e("item_id", this.building.villageActivity.purchaseBuilding) == 619 && !this.building.villageActivity.prefs.getBoolean("seller", false)) {
                    ((ImageButton) this.building.villageActivity.findViewById(R.id.seller)).setImageResource(R.drawable.seller);
                    this.building.villageActivity.prefsEditor.putBoolean("seller", true);
                    this.building.villageActivity.prefsEditor.commit();
                }
                // The tutorial ends only for item 605 while isTutorial is set and tutorialScene is
                // 5. Its keys are then removed and the tutorial view is hidden.
                if (this.building.villageActivity.purchaseBuilding != null && !this.building.villageActivity.purchaseBuilding.isEmpty() && x1_2.v("item_id", "605", this.building.villageActivity.purchaseBuilding) && this.building.villageActivity.prefs.getBoolean("isTutorial", false)) {
                    this.building.villageActivity.changed = true;
                    if (this.building.villageActivity.prefs.getInt("tutorialScene", 0) == 5) {
                        MessageDialog messageDialog2 = new MessageDialog(this.building.villageActivity);
                        messageDialog2.title = "チュートリアル5";
                        messageDialog2.message = "村に米蔵が建ちましたね。\nこのように水田で稲を刈りとって稲をため、建物を建てたり武器や防具を買っていき、村を成長させていってください。\n\nこのチュートリアルはここでおしまいです。\nあとは村の長であるあなた好みの村を作り、この村から天下に覇を唱えましょう！\n\nそれでは戦国村3をお楽しみください。\n";
                        messageDialog2.requestCode = 100;
                        messageDialog2.positiveText = "OK";
                        messageDialog2.show();
                        this.building.villageActivity.prefsEditor.remove("isTutorial");
                        this.building.villageActivity.prefsEditor.remove("tutorialScene");
                        this.building.villageActivity.prefsEditor.commit();
                        this.building.villageActivity.findViewById(R.id.tutorial).setVisibility(View.GONE);
                    }
                }
                // For rice purchases the balance is read again after the charge, and payment_only
                // items are checked against getPaidIne instead. If it still covers the price, a
                // dialog with request code 135 offers another copy and the coordinates are cleared
                // for a fresh tile. Otherwise the pending item is dropped.
                if (this.building.villageActivity.purchaseBuilding.get("item_price") != null && x1_2.e("item_price", this.building.villageActivity.purchaseBuilding) != 0) {
                    long currentRice = CapacityCalculator.calculate(this.building.villageActivity);
                    long available = x1_2.v("payment_only", "1", this.building.villageActivity.purchaseBuilding) ? CapacityCalculator.getPaidIne(this.building.villageActivity) : currentRice;
                    if (available < x1_2.e("item_price", this.building.villageActivity.purchaseBuilding)) {
                        this.building.villageActivity.purchaseBuilding = null;
                    } else {
                        MessageDialog messageDialog3 = new MessageDialog(this.building.villageActivity);
                        messageDialog3.title = this.building.villageActivity.purchaseBuilding.get("item_name").toString();
                        messageDialog3.message = "続けて建てますか？";
                        messageDialog3.requestCode = 135;
                        messageDialog3.positiveText = "はい";
                        messageDialog3.negativeText = "いいえ";
                        messageDialog3.show();
                        this.building.villageActivity.purchaseBuilding.remove("buildingX");
                        this.building.villageActivity.purchaseBuilding.remove("buildingY");
                    }
                    // The overlay is removed and loading is reset in both branches so the map
                    // takes taps again.
                    this.building.tileContainer.removeView(this.building.villageActivity.overlayView);
                    this.building.villageActivity.loading = false;
                } else {
                    // Items taken from stock never get the offer to build again, and placement
                    // always ends here.
                    this.building.villageActivity.purchaseBuilding = null;
                    this.building.tileContainer.removeView(this.building.villageActivity.overlayView);
                    this.building.villageActivity.loading = false;
                }
                // extraData is cleared on every placement, whichever branch ran.
                this.building.villageActivity.extraData = null;
                break;
        }
    }
}
