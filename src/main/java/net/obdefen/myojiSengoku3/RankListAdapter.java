/*
 * Turns a list of maps into ListView rows in one of two layouts picked by kind. Kind 0 inflates
 * weapon_last rows with an image, the office_rank_name and a formatted office_rank_date. Any other
 * kind inflates weapon_ranking rows with an image and a title. The image depends on the row's
 * number: a few values get a fixed drawable, and the rest get a color looked up in GameDatabase.
 */
package net.obdefen.myojiSengoku3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RankListAdapter extends BaseAdapter {
	public final int kind;
	public final JapanActivity activity;
	public final LayoutInflater inflater;
	/**
	 * The list is kept by reference, so changes to it appear once the adapter is notified.
	 */
	public final List items;
	public final GameDatabase masterData;

	public RankListAdapter(JapanActivity japanActivity, LayoutInflater applicationContext, ArrayList arrayList, int i) {
		this.kind = i;
		this.activity = japanActivity;
		this.inflater = applicationContext;
		this.items = arrayList;
		// Both constructors take the database from their activity, and getView uses it only for
		// color lookups.
		this.masterData = japanActivity.game_db;
	}

	/**
	 * Sekigahara's lists: factor 0 gives rank rows, and any other value gives office-rank rows with
	 * a date caption (the reverse of kind above).
	 */
	public RankListAdapter(SekigaharaActivity act, LayoutInflater inflaterVal, ArrayList<Map<String, Object>> itemsVal, int factor) {
		this.kind = factor == 0 ? 1 : 0;
		// getView never reads activity, so rows build the same way when it is null.
		this.activity = null;
		this.inflater = inflaterVal;
		this.items = itemsVal;
		this.masterData = act.masterData;
	}

	@Override
	public final int getCount() {
		// Both kinds count, fetch and number rows alike, and a row's id is its position.
		switch (this.kind) {
			case 0:
				return this.items.size();
			default:
				return this.items.size();
		}
	}

	@Override
	public final Object getItem(int i) {
		switch (this.kind) {
			case 0:
				return this.items.get(i);
			default:
				return this.items.get(i);
		}
	}

	@Override
	public final long getItemId(int i) {
		switch (this.kind) {
			case 0:
				return i;
			default:
				return i;
		}
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		switch (this.kind) {
			case 0:
				// A fresh row is inflated on every call, and the recycled view argument is not
				// reused.
				View inflate = this.inflater.inflate(R.layout.weapon_last, null);
				ImageView imageView = (ImageView) inflate.findViewById(R.id.thumb);
				TextView textView = (TextView) inflate.findViewById(R.id.title);
				TextView textView2 = (TextView) inflate.findViewById(R.id.date);
				Map map = (Map) this.items.get(position);
				int officeRank = x1_2.e("office_rank", map);
				// Ranks 293 to 301 have their own kabuto image, and 293 and 294 share the katana
				// one. Any other rank gets the plain kabuto tinted from masterData.
				switch (officeRank) {
					case 293:
					case 294:
						imageView.setImageResource(R.drawable.kabuto_katana);
						break;
					case 295:
						imageView.setImageResource(R.drawable.kabuto_naginata);
						break;
					case 296:
						imageView.setImageResource(R.drawable.kabuto_yari);
						break;
					case 297:
						imageView.setImageResource(R.drawable.kabuto_bou);
						break;
					case 298:
						imageView.setImageResource(R.drawable.kabuto_tanega);
						break;
					case 299:
						imageView.setImageResource(R.drawable.kabuto_teppo);
						break;
					case 300:
						imageView.setImageResource(R.drawable.kabuto_hanbyou);
						break;
					case 301:
						imageView.setImageResource(R.drawable.kabuto_bouzsan);
						break;
					default:
						imageView.setImageResource(R.drawable.kabuto);
						// The stored color has no '#', so e.g. ff0000 becomes #ff0000, and
						// parseColor throws if the value is not valid hex.
						imageView.setBackgroundColor(Color.parseColor("#" + this.masterData.getOfficeRankColor(officeRank).get("color").toString()));
						break;
				}
				textView.setText(map.get("office_rank_name").toString());
				// The value is taken as epoch milliseconds and printed as yyyy/MM/dd HH:mm in the
				// device's default time zone, after the 取得日 label.
				textView2.setText("取得日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) x1_2.b("office_rank_date", map))));
				return inflate;
			default:
				// These rows look up no date view and show only the image and a title.
				View inflate2 = this.inflater.inflate(R.layout.weapon_ranking, null);
				ImageView imageView2 = (ImageView) inflate2.findViewById(R.id.thumb);
				TextView textView3 = (TextView) inflate2.findViewById(R.id.title);
				Map map2 = (Map) this.items.get(position);
				int rank = x1_2.e("rank", map2);
				// Same image mapping as the first branch, keyed by the "rank" entry instead of
				// "office_rank".
				switch (rank) {
					case 293:
					case 294:
						imageView2.setImageResource(R.drawable.kabuto_katana);
						break;
					case 295:
						imageView2.setImageResource(R.drawable.kabuto_naginata);
						break;
					case 296:
						imageView2.setImageResource(R.drawable.kabuto_yari);
						break;
					case 297:
						imageView2.setImageResource(R.drawable.kabuto_bou);
						break;
					case 298:
						imageView2.setImageResource(R.drawable.kabuto_tanega);
						break;
					case 299:
						imageView2.setImageResource(R.drawable.kabuto_teppo);
						break;
					case 300:
						imageView2.setImageResource(R.drawable.kabuto_hanbyou);
						break;
					case 301:
						imageView2.setImageResource(R.drawable.kabuto_bouzsan);
						break;
					default:
						imageView2.setImageResource(R.drawable.kabuto);
						// Same color rule as the office rank branch: bare hex from
						// masterData, keyed by rank.
						imageView2.setBackgroundColor(Color.parseColor("#" + this.masterData.getOfficeRankColor(rank).get("color").toString()));
						break;
				}
				x1_2.t(map2, "name", textView3);
				return inflate2;
		}
	}
}
