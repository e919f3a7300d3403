/*
 * Adapts item lists held by the hosting activity into rows. kind decides which activity type
 * this.activity is cast to and which of its lists is read, so a kind that does not match the
 * activity throws ClassCastException. Every kind reuses convertView, applies the activity's font,
 * fills the title and subtitle from a map, and loads the item image from the app's files directory
 * with Picasso, choosing the folder by item_kind. Seller rows also show an owned marker checked
 * against villageDb and a tutorial animation. Drawables replaced for the tutorial are saved in a
 * view tag so they can be restored when the row is reused.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public final class MarketAdapter extends BaseAdapter {
	public final SeasonBaseActivity activity;
	// 0: market list, 1: own items, other: seller list
	public final int kind;

	public MarketAdapter(SeasonBaseActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		switch (this.kind) {
			case 0:{
				List<?> list = ((ItemMarketActivity) this.activity).itemList;
				// Only the market list treats a null list as empty; the other two kinds call size
				// directly and would throw NullPointerException on a null list.
				return list != null ? list.size() : 0;
			}
			case 1:{
				return ((ItemOwnActivity) this.activity).itemList.size();
			}
			default:{
				return ((ItemSellerActivity) this.activity).items.size();
			}
		}
	}

	@Override
	public final Object getItem(int position) {
		switch (this.kind) {
			case 0:{
				return ((ItemMarketActivity) this.activity).itemList.get(position);
			}
			case 1:{
				return ((ItemOwnActivity) this.activity).itemList.get(position);
			}
			default:{
				return ((ItemSellerActivity) this.activity).items.get(position);
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		switch (this.kind) {
			case 0:{
				return position;
			}
			case 1:{
				return position;
			}
			default:{
				return position;
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		switch (this.kind) {
			case 0: {
				ItemMarketActivity itemMarketActivity = (ItemMarketActivity) this.activity;
				if (convertView == null) {
					// "layout_inflater" is the LAYOUT_INFLATER_SERVICE name, and the inflater is
					// looked up from the activity.
					convertView = ((LayoutInflater) itemMarketActivity.getSystemService("layout_inflater"))
							.inflate(R.layout.list_item_list, null);
				}
				view = convertView;
				// Applied on every bind, so recycled rows get the font again.
				itemMarketActivity.applyFont(convertView);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageView2);
				TextView v = (TextView) view.findViewById(R.id.text_title);
				TextView v1 = (TextView) view.findViewById(R.id.text_subtitle);
				((ImageView) view.findViewById(R.id.item_add)).setVisibility(View.INVISIBLE);
				Map<?, ?> map = (Map) itemMarketActivity.itemList.get(position);
				// NumberFormat adds the current locale's grouping to the price, so 12345 becomes
				// "12,345稲" in a locale that groups with commas.
				v.setText(map.get("itemName").toString() + "　" + NumberFormat.getNumberInstance()
						.format((int) x1_2.b("price", map)) + "稲");
				v1.setText(map.get("itemText").toString() + " 出品者:" + map.get("myoji").toString() + "村 " + map.get("nickname").toString() + "さん");
				try {
					// itemId is parsed through Double so that both "605" and "605.0" work; the
					// cast truncates to int.
					HashMap itemInfo = itemMarketActivity.primaryDatabaseHelper.getItem(
							(int) Double.parseDouble(map.get("itemId").toString()));
					// item_kind sets the subfolder: 1 gives /item/1/, 2 and 3 share /item/2/, 4
					// gives /item/4/ and 5 gives /item/5/. Any other kind leaves the path empty,
					// so the image name is resolved directly under the files directory.
					String itemPath = "";
					if (itemInfo.get("item_kind").toString().equals("1")) {
						itemPath = "/item/1/";
					} else if (itemInfo.get("item_kind").toString().equals("2")
							|| itemInfo.get("item_kind").toString().equals("3")) {
						itemPath = "/item/2/";
					} else if (itemInfo.get("item_kind").toString().equals("4")) {
						itemPath = "/item/4/";
					} else if (itemInfo.get("item_kind").toString().equals("5")) {
						itemPath = "/item/5/";
					}
					File imageFile = new File(itemMarketActivity.getFilesDir() + itemPath + itemInfo.get("item_image").toString());
					// Kind 4 images use the "_1" variant, so "house.png" becomes "house_1.png".
					// replace changes every ".png" occurrence in the name.
					if (itemInfo.get("item_kind").toString().equals("4")) {
						imageFile = new File(itemMarketActivity.getFilesDir() + itemPath +
								itemInfo.get("item_image").toString().replace(".png", "_1.png"));
					}
					// fit waits until the ImageView is measured, and centerInside keeps the aspect
					// ratio within those bounds.
					RequestCreator request = Picasso.get().load(imageFile);
					request.fit();
					request.centerInside();
					request.into(imageView);
				} catch (Exception unused) {
				}
				break;
			}
			case 1:{
				view = convertView;
				ItemOwnActivity itemOwnActivity = (ItemOwnActivity) this.activity;
				if (view == null) {
					LayoutInflater layoutInflater = (LayoutInflater) itemOwnActivity.getSystemService("layout_inflater");
					view = layoutInflater.inflate(R.layout.list_item_list2, null);
				}
				itemOwnActivity.applyFont(view);
				ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
				TextView v2 = (TextView) view.findViewById(R.id.text_title);
				TextView v3 = (TextView) view.findViewById(R.id.text_subtitle);
				ImageView imageView3 = (ImageView) view.findViewById(R.id.item_add);
				// The marker starts hidden and is shown only on the second item_fit branch below.
				imageView3.setVisibility(View.INVISIBLE);
				Map<?, ?> map2 = (Map) itemOwnActivity.itemList.get(position);
				// Without an item_count only the name is bound. Otherwise "name x" is built and
				// handed to x1_2.r along with the number format and the count from x1_2.e.
				if (map2.get("item_count") == null) {
					x1_2.t(map2, "item_name", v2);
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(map2.get("item_name").toString())
							.append(" x");

					x1_2.r(NumberFormat.getNumberInstance(), x1_2.e("item_count", map2),
							sb, v2);
				}
				// The branch depends on x1_2.v checks of item_kind against "2" and "3" and of
				// item_fit against "0". Only the branch with the " (装備中)" suffix reveals the
				// marker.
				if (x1_2.v("item_kind", "2", map2) || x1_2.v("item_kind", "3", map2)) {
					if (x1_2.v("item_fit", "0", map2)) {
						x1_2.u(map2, "item_text", new StringBuilder(), " (未装備)", v3);
					} else {
						x1_2.u(map2, "item_text", new StringBuilder(), " (装備中)", v3);
						imageView3.setVisibility(View.VISIBLE);
					}
				} else {
					x1_2.t(map2, "item_text", v3);
				}
				try {
					String currentStr = "";
					if (map2.get("item_kind").toString().equals("1")) {
						currentStr = "/item/1/";
					} else if (map2.get("item_kind").toString().equals("2")
							|| map2.get("item_kind").toString().equals("3")) {
						currentStr = "/item/2/";
					} else if (map2.get("item_kind").toString().equals("4")) {
						currentStr = "/item/4/";
					} else if (map2.get("item_kind").toString().equals("5")) {
						currentStr = "/item/5/";
					}
					File imageFile = new File(itemOwnActivity.getFilesDir() + currentStr +
							map2.get("item_image").toString());
					if (map2.get("item_kind").toString().equals("4")) {
						imageFile = new File(itemOwnActivity.getFilesDir() + currentStr +
								map2.get("item_image").toString().replace(".png", "_1.png"));
					}
					RequestCreator request = Picasso.get().load(imageFile);
					request.fit();
					request.centerInside();
					request.into(imageView2);
				} catch (Exception unused) {
				}
				break;
			}
			default: {
				ItemSellerActivity itemSellerActivity = (ItemSellerActivity) this.activity;
				if (convertView == null) {
					convertView = ((LayoutInflater) itemSellerActivity.getSystemService("layout_inflater"))
							.inflate(R.layout.list_item_list, null);
				}
				view = convertView;
				itemSellerActivity.applyFont(convertView);
				ImageView imageView4 = (ImageView) view.findViewById(R.id.imageView2);
				TextView v4 = (TextView) view.findViewById(R.id.text_title);
				TextView v5 = (TextView) view.findViewById(R.id.text_subtitle);
				ImageView imageView5 = (ImageView) view.findViewById(R.id.item_add);
				// A row recycled from the tutorial case carries its original drawable and
				// background in this tag. They are restored and the tag is cleared, so the
				// animation does not carry over to another item.
				Drawable[] savedMarker = (Drawable[]) imageView5.getTag(R.id.item_add);
				if (savedMarker != null) {
					imageView5.setBackground(savedMarker[1]);
					imageView5.setImageDrawable(savedMarker[0]);
					imageView5.setTag(R.id.item_add, null);
				}
				// The marker is hidden by default and is shown only by the ownership or tutorial
				// checks below.
				imageView5.setVisibility(View.INVISIBLE);
				Map map4 = (Map) itemSellerActivity.items.get(position);
				// The payment_only check picks the "有償稲" label instead of "稲"; the price is
				// formatted the same way in both cases.
				String itemNameStr = x1_2.v("payment_only", "1", map4) ?
						map4.get("item_name").toString() + "　" + NumberFormat.getNumberInstance().format(x1_2.e("item_price", map4)) + "有償稲"
						: map4.get("item_name").toString() + "　" + NumberFormat.getNumberInstance().format(x1_2.e("item_price", map4)) + "稲";
				v4.setText(itemNameStr);
				x1_2.t(map4, "item_text", v5);
				try {
					String currentStr = "";
					if (map4.get("item_kind").toString().equals("1")) {
						currentStr = "/item/1/";
					} else if (map4.get("item_kind").toString().equals("2")
							|| map4.get("item_kind").toString().equals("3")) {
						currentStr = "/item/2/";
					} else if (map4.get("item_kind").toString().equals("4")) {
						currentStr = "/item/4/";
					} else if (map4.get("item_kind").toString().equals("5")) {
						currentStr = "/item/5/";
					}
					File imageFile = new File(itemSellerActivity.getFilesDir() + currentStr +
							map4.get("item_image").toString());
					if (map4.get("item_kind").toString().equals("4")) {
						imageFile = new File(itemSellerActivity.getFilesDir() + currentStr +
								map4.get("item_image").toString().replace(".png", "_1.png"));
					}
					RequestCreator request = Picasso.get().load(imageFile);
					request.fit();
					request.centerInside();
					request.into(imageView4);
					// A non-integer item_id throws here, and the catch below then skips the marker
					// logic, although the image request has already been made.
					int parseInt = Integer.parseInt(map4.get("item_id").toString());
					// Kinds 1, 2, 3 and 5 show the marker when villageDb.hasItem is true for the
					// id. Kind 4 shows it when villageDb.hasBuildingOfItem is true.
					if (map4.get("item_kind").toString().equals("1")
							|| map4.get("item_kind").toString().equals("2")
							|| map4.get("item_kind").toString().equals("3")
							|| map4.get("item_kind").toString().equals("5")) {
						if (itemSellerActivity.villageDb.hasItem(parseInt)) {
							imageView5.setVisibility(View.VISIBLE);
						}
					} else if (map4.get("item_kind").toString().equals("4")
							&& itemSellerActivity.villageDb.hasBuildingOfItem(parseInt)) {
						imageView5.setVisibility(View.VISIBLE);
					}
					// Only in tutorial scene 5 and only for item id 605 is the marker forced
					// visible and swapped for the tutorial_b2 animation. The current drawable and
					// background are saved to the tag before setImageBitmap(null) clears the
					// image; otherwise the restore step above would have nothing to put back.
					if (itemSellerActivity.prefs.getBoolean("isTutorial", false) && itemSellerActivity.prefs.getInt("tutorialScene", 0) == 5 &&
							parseInt == 605) {
						imageView5.setVisibility(View.VISIBLE);
						imageView5.setTag(R.id.item_add, new Drawable[]{imageView5.getDrawable(), imageView5.getBackground()});
						// The background is cast to AnimationDrawable before start. If the
						// resource is not an AnimationDrawable, the ClassCastException is caught
						// below and the animation does not run.
						imageView5.setImageBitmap(null);
						imageView5.setBackgroundResource(R.drawable.tutorial_b2);
						((AnimationDrawable) imageView5.getBackground()).start();
					}
				} catch (Exception unused) {
				}
				break;
			}
		}
		return view;
	}
}
