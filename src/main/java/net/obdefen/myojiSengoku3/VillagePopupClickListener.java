/*
 * Handles clicks on the village placement overlay, with mode picking one of three actions that all
 * work on the activity's shared extraData map. Mode 0 cycles the building's direction and redraws
 * it, mode 1 puts the saved direction and images back and closes the overlay, and any other mode
 * writes position and direction to the "building" table before closing. Images load through
 * Picasso from files named "<item_id>_<direction>.png" under the "/item/4" files path, and grid
 * cells are found in parentLayout by tags "b,x,y", "s,x,y" or "c,x,y". The first mode 0 click is
 * what stores "original_direction" for mode 1 to restore, and both closing modes set extraData to
 * null.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.internal.play_billing.x1_2;


import java.io.File;

/**
 * Keeps no working state of its own beyond the two final fields; everything it reads and writes
 * lives in view.activity.extraData, view.parentLayout and the popup's item maps.
 */
public final class VillagePopupClickListener implements View.OnClickListener {

	/**
	 * 0 turns the building, 1 cancels, and every other value confirms.
	 */
	public final int mode;
	public final BuildingRemover view;
	
	public VillagePopupClickListener(BuildingRemover view, int mode) {
		this.mode = mode;
		this.view = view;
	}

	@Override
	public final void onClick(View v){
		switch (mode) {
			case 0: {
				// turn the building to its next direction
				BuildingRemover villagePopup = view;
				// With no stored direction the click does nothing at all.
				if (villagePopup.activity.extraData.get("direction") != null) {
					VillageActivity VA = villagePopup.activity;
					int direction = x1_2.e("direction", VA.extraData);
					int max_direction = x1_2.e("max_direction", VA.extraData);
					// Directions count from 1 and wrap, so with max_direction 4, direction 2
					// becomes 3 and direction 4 becomes 1.
					if (direction < max_direction) {
						direction++;
					} else {
						direction = 1;
					}
					// Only the first turn saves the starting value, so later turns keep the
					// direction that cancel must return to.
					if (VA.extraData.get("original_direction") == null) {
						VA.extraData.put("original_direction", VA.extraData.get("direction"));
					}
					VA.extraData.put("direction", direction);
					String dataPath = Utils.appendFilesPath(VA, new StringBuilder(), "/item/4");
					// For example, item 500 turned to direction 3 loads "500_3.png".
					File imageFile = new File(dataPath, VA.extraData.get("item_id").toString() + "_" + direction + ".png");
					RequestCreator req = null;
					ImageView BG = null;
					// With no target cell the turned image goes to the popup's icon; otherwise it
					// goes into the first child of the "b" frame at buildingX/buildingY.
					if (VA.extraData.get("buildingX") == null && VA.extraData.get("buildingY") == null) {
						BG = villagePopup.iconImage;
						req = Picasso.get().load(imageFile);
					} else {
						int x = x1_2.e("buildingX", VA.extraData);
						int y = x1_2.e("buildingY", VA.extraData);
						
						ImageView be = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag(new StringBuilder().append("b,").append(x).append(",").append(y).toString())).getChildAt(0);
						BG = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + x + "," + y)).getChildAt(0);
						// Picasso loads asynchronously, so the old bitmap is cleared first to
						// avoid showing the previous facing while the file loads.
						BG.setImageBitmap(null);
						req = Picasso.get().load(imageFile);
					}
					// fit scales the image to the view's measured size, and centerInside keeps its
					// aspect ratio inside those bounds.
					req.fit();
					req.centerInside();
					req.into(BG);
				}
				break;
			}
			case 1: {
				// cancel: put the images back where they were and close the overlay
				BuildingRemover villagePopup = view;
				VillageActivity VA = villagePopup.activity;
				// Cancel after the building was moved to a target cell: clear the target "b"
				// image, then redraw the building at its original position_x/position_y.
				if (villagePopup.activity.extraData.get("buildingX") != null && VA.extraData.get("buildingY") != null){
					ImageView beImageView = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + x1_2.e("buildingX", VA.extraData) + "," + x1_2.e("buildingY", VA.extraData))).getChildAt(0);
					beImageView.setImageBitmap(null);
					
					// Restoring before the file name is built makes the redrawn image use the
					// facing it had before any turn.
					if (VA.extraData.get("original_direction") != null) {
						VA.extraData.put("direction", VA.extraData.get("original_direction"));
					}
					String building_kind = VA.extraData.get("building_kind").toString();
					ImageView imageView;
					File imageFile;
					RequestCreator req;
					// Kind "3" is drawn in the "b" frame, "2" in the "s" frame and "1" in the "c"
					// frame; any other kind redraws nothing but the overlay still closes.
					if (building_kind.equals("3")) {
						imageView = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + VA.extraData.get("position_x") + "," + VA.extraData.get("position_y"))).getChildAt(0);
						imageView.setImageBitmap(null);
						
						imageFile = new File(Utils.appendFilesPath(VA, new StringBuilder(), "/item/4"), VA.extraData.get("item_id").toString()+"_"+VA.extraData.get("direction").toString()+".png");
						req = Picasso.get().load(imageFile);
						req.fit();
						req.centerInside();
						req.into(imageView);
					} else if (building_kind.equals("2")) {
						imageView = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("s," + VA.extraData.get("position_x") + "," + VA.extraData.get("position_y"))).getChildAt(0);
						imageView.setImageBitmap(null);

						imageFile = new File(Utils.appendFilesPath(VA, new StringBuilder(), "/item/4"), VA.extraData.get("item_id").toString()+"_"+VA.extraData.get("direction").toString()+".png");
						req = Picasso.get().load(imageFile);
						req.fit();
						req.centerInside();
						req.into(imageView);
					} else if (building_kind.equals("1")) {
						FrameLayout layout = (FrameLayout) villagePopup.parentLayout.findViewWithTag("c," + VA.extraData.get("position_x") + "," + VA.extraData.get("position_y"));
						imageView = (ImageView) layout.getChildAt(0);
						imageView.setImageBitmap(null);

						imageFile = new File(Utils.appendFilesPath(VA, new StringBuilder(), "/item/4"), VA.extraData.get("item_id").toString()+"_"+VA.extraData.get("direction").toString()+".png");
						req = Picasso.get().load(imageFile);
						req.fit();
						req.centerInside();
						req.into(imageView);

						// For these five item ids the "s" frame at the original cell is cleared as
						// well.
						if (x1_2.v("item_id", "664", VA.extraData) ||
								x1_2.v("item_id", "665", VA.extraData) ||
								x1_2.v("item_id", "666", VA.extraData) ||
								x1_2.v("item_id", "667", VA.extraData) ||
								x1_2.v("item_id", "668", VA.extraData)){
							ImageView sideImageView = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("s," + VA.extraData.get("position_x") + "," + VA.extraData.get("position_y"))).getChildAt(0);
							sideImageView.setImageBitmap(null);
						}

						// The "c" frame height goes back to 32 units, e.g. 64 px at scale 2,
						// truncated by the int cast.
						layout.getLayoutParams().height = (int) (32f * villagePopup.scale);
					}
					// Closing removes the overlay, ends the loading state and drops extraData, so
					// a later click needs extraData set up again.
					villagePopup.parentLayout.removeView(VA.overlayView);
					VA.loading = false;
					VA.extraData = null;
					
				} else {
					villagePopup.parentLayout.removeView(VA.overlayView);
					VA.loading = false;
					VA.extraData = null;
				}
				break;
			}
			default: {
				// confirm: store the new position and direction
				BuildingRemover villagePopup = view;
				VillageActivity VA = villagePopup.activity;
				// Confirm without a target cell only stores the new direction; the row is matched
				// by its current position and kind.
				if (villagePopup.activity.extraData.get("buildingX") == null && VA.extraData.get("buildingY") == null){
					SQLiteOpenHelper helper = VA.database;
					int x = x1_2.e("position_x", VA.extraData);
					int y = x1_2.e("position_y", VA.extraData);
					String building_kind = VA.extraData.get("building_kind").toString();
					int direction = x1_2.e("direction", VA.extraData);
					SQLiteDatabase db = helper.getWritableDatabase();
					// setTransactionSuccessful must come before endTransaction, otherwise
					// endTransaction rolls the update back.
					db.beginTransaction();
					ContentValues values = new ContentValues();
					values.put("direction", Integer.valueOf(direction));
					// x and y are ints joined into the clause, while building_kind is passed as a
					// bound argument.
					db.update("building", values,
							"position_x=" + x + " AND position_y=" + y + " AND building_kind=?", new String[]{building_kind});
					db.setTransactionSuccessful();
					db.endTransaction();

					villagePopup.parentLayout.removeView(VA.overlayView);
					VA.loading = false;
					VA.extraData = null;
				} else {
					int x = x1_2.e("position_x", VA.extraData);
					int y = x1_2.e("position_y", VA.extraData);
					int size = x1_2.e("building_size", VA.extraData);
					float scale = villagePopup.scale;
					// Side length is size × 64 × scale, e.g. size 2 at scale 1.5 gives 192 px,
					// anchored bottom-centre.
					int length = (int) (size * 64 * scale);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(length, length);
					lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					ImageView imageView = villagePopup.iconImage;
					imageView.setLayoutParams(lp);

					SQLiteOpenHelper helper = VA.database;
					String building_kind = VA.extraData.get("building_kind").toString();
					int newX = x1_2.e("buildingX", VA.extraData);
					int newY = x1_2.e("buildingY", VA.extraData);
					int newDirection = x1_2.e("direction", VA.extraData);
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();
					ContentValues values = new ContentValues();
					values.put("position_x", Integer.valueOf(newX));
					values.put("position_y", Integer.valueOf(newY));
					values.put("direction", Integer.valueOf(newDirection));
					// The WHERE clause uses the old position, so the matching row is moved to
					// newX/newY with its new direction.
					db.update("building", values,
							"position_x=" + x + " AND position_y=" + y + " AND building_kind=?", new String[]{building_kind});
					db.setTransactionSuccessful();
					db.endTransaction();

					// itemList is reloaded after the update so it reflects the moved row.
					VA.itemList = VA.database.getBuildings();
					
					Sengoku3Database database = VA.database;
					int cellX = villagePopup.cellX;
					int cellY = villagePopup.cellY;
					// putAll merges each kind's buildings at the popup's cell into the existing
					// maps, replacing matching keys and keeping others.
					villagePopup.itemsKind1.putAll(database.getBuildingAt(cellX, cellY, "1"));
					villagePopup.itemsKind2.putAll(VA.database.getBuildingAt(cellX, cellY, "2"));
					villagePopup.itemsKind3.putAll(VA.database.getBuildingAt(cellX, cellY, "3"));
					
					int x2 = x1_2.e("buildingX", VA.extraData);
					int y2 = x1_2.e("buildingY", VA.extraData);
					
					if (VA.extraData.get("building_kind").equals("2")) {
						imageView.setImageBitmap(null);
						// Direction falls back to 1 when extraData holds none.
						int direction = 1;
						if (VA.extraData.get("direction") != null) {
							direction = x1_2.e("direction", VA.extraData);
						}
						ViewGroup s = (FrameLayout) villagePopup.parentLayout.findViewWithTag("s," + x2 + "," + y2);
						// be stays null when the "s" frame at the new cell has no child.
						ImageView be = s.getChildCount() != 0 ? (ImageView) s.getChildAt(0) : null;
						String dataPath = Utils.appendFilesPath(VA, new StringBuilder(), "/item/4");
						File imageFile = new File(dataPath, VA.extraData.get("item_id").toString() + "_" + direction + ".png");
						RequestCreator req = Picasso.get().load(imageFile);
						req.fit();
						req.centerInside();
						req.into(be);
						
						// Kind 2 is drawn in the "s" frame, so the "b" image at the new cell is
						// cleared.
						ImageView beImageView = (ImageView) ((FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + x2 + "," + y2)).getChildAt(0);
						beImageView.setImageBitmap(null);
					} else if (VA.extraData.get("building_kind").equals("1")) {
						imageView.setImageBitmap(null);
						int direction = 1;
						if (VA.extraData.get("direction") != null) {
							direction = x1_2.e("direction", VA.extraData);
						}
						ViewGroup c = (FrameLayout) villagePopup.parentLayout.findViewWithTag("c," + x2 + "," + y2);
						ImageView be;
						// For a "c" frame with a child, items 666 to 668 get a 64 × 128 unit view,
						// e.g. 64 × 128 px at scale 1.
						if (c.getChildCount() != 0) {
							be = (ImageView) c.getChildAt(0);
							
							if (x1_2.v("item_id", "666", VA.extraData)
								|| x1_2.v("item_id", "667", VA.extraData)
								|| x1_2.v("item_id", "668", VA.extraData)){
								FrameLayout.LayoutParams ImageViewlp = new FrameLayout.LayoutParams((int) (scale * 64f), (int) (scale * 128f));
								ImageViewlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								be.setLayoutParams(ImageViewlp);
							}
						} else {
							be = null;
						}

						String dataPath = Utils.appendFilesPath(VA, new StringBuilder(), "/item/4");
						File imageFile = new File(dataPath, VA.extraData.get("item_id").toString() + "_" + direction + ".png");
						RequestCreator req = Picasso.get().load(imageFile);
						req.fit();
						req.centerInside();
						req.into(be);
						
						// Kind 1 is drawn in the "c" frame, so the "b" image at the new cell is
						// cleared.
						FrameLayout b = (FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + x2 + "," + y2);
						((ImageView) b.getChildAt(0)).setImageBitmap(null);
						
						if (x1_2.v("item_id", "664", VA.extraData) ||
								x1_2.v("item_id", "665", VA.extraData) ||
								x1_2.v("item_id", "666", VA.extraData) ||
								x1_2.v("item_id", "667", VA.extraData) ||
								x1_2.v("item_id", "668", VA.extraData)){
							// taller items shift the frames up at the new cell and back down at the old one
							int offset = (int) (15f * scale);

							// Offset grows by 15 units per item id: 664 gives 15, 665 gives 30, up
							// to 668 giving 75; at scale 2, item 667 gives 120 px.
							if (x1_2.v("item_id", "665", VA.extraData)){
								offset = (int) (scale * 30f);
							} else if (x1_2.v("item_id", "666", VA.extraData)){
								offset = (int) (scale * 45f);
							} else if (x1_2.v("item_id", "667", VA.extraData)){
								offset = (int) (scale * 60f);
							} else if (x1_2.v("item_id", "668", VA.extraData)){
								offset = (int) (scale * 75f);
							}

							FrameLayout.LayoutParams ImageViewlp;

							ImageViewlp = (FrameLayout.LayoutParams) b.getLayoutParams();
							// The new cell's "b" and "s" frames move up by offset; their right and
							// bottom margins are set to 0.
							ImageViewlp.setMargins(ImageViewlp.leftMargin, ImageViewlp.topMargin - offset, 0, 0);
							b.setLayoutParams(ImageViewlp);

							View s = (FrameLayout) villagePopup.parentLayout.findViewWithTag("s," + x2 + "," + y2);
							ImageViewlp = (FrameLayout.LayoutParams) s.getLayoutParams();
							ImageViewlp.setMargins(ImageViewlp.leftMargin, ImageViewlp.topMargin - offset, 0, 0);
							s.setLayoutParams(ImageViewlp);

							View oldB = (FrameLayout) villagePopup.parentLayout.findViewWithTag("b," + VA.extraData.get("position_x").toString() + "," + VA.extraData.get("position_y").toString());
							FrameLayout.LayoutParams oldBlp = (FrameLayout.LayoutParams) oldB.getLayoutParams();
							// The old cell's "b" frame moves down by the same offset, undoing the
							// shift there.
							oldBlp.setMargins(oldBlp.leftMargin, oldBlp.topMargin + offset, 0, 0);
							oldB.setLayoutParams(oldBlp);
							
							FrameLayout oldS = (FrameLayout) villagePopup.parentLayout.findViewWithTag("s," + VA.extraData.get("position_x").toString() + "," + VA.extraData.get("position_y").toString());
							ImageViewlp = (FrameLayout.LayoutParams) oldS.getLayoutParams();
							// The old "s" frame takes the old "b" frame's new top margin, so both
							// line up.
							ImageViewlp.setMargins(ImageViewlp.leftMargin, oldBlp.topMargin, 0, 0);
							oldS.setLayoutParams(ImageViewlp);
							ImageView se = (ImageView) oldS.getChildAt(0);
							dataPath = Utils.appendFilesPath(VA, new StringBuilder(), "/item/4");
							// The old cell's "s" image is loaded from "0.png" in the same folder.
							imageFile = new File(dataPath, "0.png");
							req = Picasso.get().load(imageFile);
							req.fit();
							req.centerInside();
							req.into(se);
						}
					}
					// Same closing steps as cancel: overlay removed, loading cleared, extraData
					// set to null.
					villagePopup.parentLayout.removeView(VA.overlayView);
					VA.loading = false;
					VA.extraData = null;
				}
				break;
			}
		}
	}
}
