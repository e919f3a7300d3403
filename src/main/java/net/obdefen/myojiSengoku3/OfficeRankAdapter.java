/*
 * Builds the rows of a list of office ranks from a list of maps. layoutKind 0 inflates
 * office_banner2 and shows the rank image, the office_rank_name text and the date the rank was
 * obtained. Any other value inflates office_banner and shows the image and a name. In both
 * layouts, rank codes 293 to 301 pick a fixed drawable, and any other code gets a generic banner
 * tinted with the color that VillageActivity's dataRepository returns for that rank.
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

public final class OfficeRankAdapter extends BaseAdapter{

	// フィールド変数
	public final int layoutKind;		// 0 = 取得日付きで表示, それ以外 = 名前のみ表示
	public final VillageActivity villageActivity;
	public final LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, so the adapter reads whatever the list holds
	 * when rows are drawn.
	 */
	public final List items;

	public OfficeRankAdapter(VillageActivity owner, LayoutInflater laytouInflater, ArrayList itemList, int kind){
		layoutKind = kind;
		villageActivity = owner;
		inflater = laytouInflater;
		items = (List)itemList;
	}

	@Override
	public final int getCount() {
		// Both branches return the same size, so layoutKind only matters in getView.
		switch(layoutKind) {
		case 0:
			return items.size();
		case 1:
		default:
			return items.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		switch(layoutKind) {
		case 0:
			return (Object)items.get(position);
		case 1:
		default:
			return (Object)items.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		switch(layoutKind) {
		case 0:
			return (long)position;
		case 1:
		default:
			return (long)position;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch(layoutKind) {
		case 0:
			View regiGetobj = inflater.inflate(R.layout.office_banner2, null);

			// 各種要素をViewオブジェクト変数に代入する
            ImageView rankImg = (ImageView) regiGetobj.findViewById(R.id.rank_img);	// 称号画像
            TextView rankTxt = (TextView) regiGetobj.findViewById(R.id.rank_text);	// 称号名
            TextView dateTxt = (TextView) regiGetobj.findViewById(R.id.rank_date);		// 称号取得日付
            Map<String, Object> selectOfficeRank = (Map<String, Object>) items.get(position);

			// 称号ごとの画像を設定する
			int rank = x1_2.e("office_rank", selectOfficeRank);
			// Codes 293 and 294 share the hatamoto image; every code outside 293 to 301 falls
			// through to default.
			switch(rank) {
			case 295:
				rankImg.setImageResource(R.drawable.fude);
				break;
			case 293:
			case 294:
				rankImg.setImageResource(R.drawable.hatamoto);
				break;
			case 296:
				rankImg.setImageResource(R.drawable.shibugaki);
				break;
			case 297:
				rankImg.setImageResource(R.drawable.daimyou);
				break;
			case 298:
				rankImg.setImageResource(R.drawable.shushugo);
				break;
			case 299:
				rankImg.setImageResource(R.drawable.ouchou);
				break;
			case 300:
				rankImg.setImageResource(R.drawable.tenka);
				break;
			case 301:
				rankImg.setImageResource(R.drawable.tenshi);
				break;
			default:
				rankImg.setImageResource(R.drawable.kachidoki_banner_moc);
				// The stored color must be a hex string without "#", such as "FF0000", which
				// becomes "#FF0000". A value parseColor cannot read throws
				// IllegalArgumentException, and the row is not built.
				rankImg.setBackgroundColor(Color.parseColor("#" + villageActivity.dataRepository.getOfficeRankColor(rank).get("color").toString()));
			}

            // 各Viewの中身を設定する
			rankTxt.setText(selectOfficeRank.get("office_rank_name").toString());
			// The value, cast to long, is taken by Date as milliseconds since 1970 UTC.
			// SimpleDateFormat prints it in the device's default time zone.
			Date dt = new Date((long) x1_2.b("office_rank_date", selectOfficeRank));                    // 称号の取得日時
			SimpleDateFormat touhaiDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			dateTxt.setText("取得日:" + touhaiDate.format(dt));
			return regiGetobj;
		case 1:
		default:
			View regiGetobj2 = inflater.inflate(R.layout.office_banner, null);

			// 各種要素をViewオブジェクト変数に代入する
            ImageView rankImg2 = (ImageView) regiGetobj2.findViewById(R.id.rank_img);        // 称号画像
            TextView rankTxt2 = (TextView) regiGetobj2.findViewById(R.id.rank_text);        // 称号名
            final Map<String, Object> map = (Map<String, Object>) items.get(position);

			// 称号ごとの画像を設定する
			int rank2 = x1_2.e("rank", map);
			switch(rank2) {
			case 295:
				rankImg2.setImageResource(R.drawable.fude);
				break;
			case 293:
			case 294:
				rankImg2.setImageResource(R.drawable.hatamoto);
				break;
			case 296:
				rankImg2.setImageResource(R.drawable.shibugaki);
				break;
			case 297:
				rankImg2.setImageResource(R.drawable.daimyou);
				break;
			case 298:
				rankImg2.setImageResource(R.drawable.shushugo);
				break;
			case 299:
				rankImg2.setImageResource(R.drawable.ouchou);
				break;
			case 300:
				rankImg2.setImageResource(R.drawable.tenka);
				break;
			case 301:
				rankImg2.setImageResource(R.drawable.tenshi);
				break;
			default:
				rankImg2.setImageResource(R.drawable.kachidoki_banner_moc);
				rankImg2.setBackgroundColor(Color.parseColor("#" + villageActivity.dataRepository.getOfficeRankColor(rank2).get("color").toString()));
			}

            // 各Viewの中身を設定する
			x1_2.t(map, "name", rankTxt2);
			return regiGetobj2;
		}
	}
}
