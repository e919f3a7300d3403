/*
 * List adapter for rank rows of a Harvest2Activity. Mode 0 inflates rank_list_item2 and shows the
 * icon for an office rank, its office_rank_name and the date it was obtained. Any other mode
 * inflates rank_list_item and shows the icon for the rank key with the name field. Both modes map
 * rank codes to icons the same way, and codes outside the known set get a generic icon tinted with
 * a color looked up in the activity's gameDatabase.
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

public final class RankListAdapter3 extends BaseAdapter {

	/**
	 * 0 selects the office-rank layout and keys; any other value selects the plain rank layout and
	 * keys.
	 */
	public final int mode;

	/** アクティビティ. */
	public final Harvest2Activity activity;
	/** インフレータ. */
	public final LayoutInflater inflater;
	/** アイテムリスト. */
	public final List items;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param inflater インフレータ
	 * @param items アイテムリスト
	 */
	public RankListAdapter3(final Harvest2Activity activity,
			final LayoutInflater inflater, final ArrayList items, final int mode) {
		this.mode = mode;
		this.activity = activity; //アクティビティ
		this.inflater = inflater; //インフレータ
		this.items = items; //アイテムリスト
	}

	@Override
	public int getCount()
	{
		switch (mode)
		{
		case 0: {
			return items.size();
		}
		default:
			{
				return items.size();
			}
		}
	}

	@Override
	public Object getItem(final int position)
	{
		switch (mode)
		{
		case 0: {
			return items.get(position);
		}
		default:
			{
				return items.get(position);
			}
		}
	}

	@Override
	public long getItemId(final int position)
	{
		switch (mode)
		{
		case 0: {
			return position;
		}
		default:
			{
				return position;
			}
		}
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		switch (mode)
		{
		case 0: {
			final View view = inflater.inflate(R.layout.rank_list_item2, null);
			final ImageView iconImageView = view.findViewById(R.id.icon);
			final TextView company_nameTextView = view.findViewById(R.id.title);
			final TextView ruby_nameTextView = view.findViewById(R.id.item_text);
			final Map map = (Map) items.get(position);
			// Codes 293 and 294 share rank1, and 295 to 301 map in order to rank2 to rank8, so 297
			// shows rank4.
			final int rank = x1_2.e("office_rank", map);
			//画像
			switch (rank)
			{
			case 293:
			case 294:
				{
					iconImageView.setImageResource(R.drawable.rank1);
					break;
				}
			case 295:{
					iconImageView.setImageResource(R.drawable.rank2);
					break;
				}
			case 296:{
					iconImageView.setImageResource(R.drawable.rank3);
					break;
				}
			case 297:{
					iconImageView.setImageResource(R.drawable.rank4);
					break;
				}
			case 298:{
					iconImageView.setImageResource(R.drawable.rank5);
					break;
				}
			case 299:{
					iconImageView.setImageResource(R.drawable.rank6);
					break;
				}
			case 300:{
					iconImageView.setImageResource(R.drawable.rank7);
					break;
				}
			case 301:{
					iconImageView.setImageResource(R.drawable.rank8);
					break;
				}
			default:
				{
					// Only this branch sets a background. The color string from gameDatabase is
					// prefixed with #, so FF8800 becomes #FF8800, and Color.parseColor throws
					// IllegalArgumentException if the result is not a valid color.
					iconImageView.setImageResource(R.drawable.rank0);
					//背景設定
					iconImageView.setBackgroundColor(Color.parseColor("#" + activity.gameDatabase.getOfficeRankColor(rank).get("color").toString()));
				}
			}
			//ランク名
			company_nameTextView.setText(map.get("office_rank_name").toString());
			//取得日
			final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// office_rank_date is read as epoch milliseconds.
			final Date date = new Date((long) x1_2.b("office_rank_date", map)); // ミリ秒を日付型に
			//日付設定
			ruby_nameTextView.setText("取得日:" + format.format(date));

			return view;
		}
		default:
			{
				// Only the icon and title views are looked up here, so this mode shows no date.
				final View view = inflater.inflate(R.layout.rank_list_item, null);
				final ImageView iconImageView = view.findViewById(R.id.icon);
				final TextView company_nameTextView = view.findViewById(R.id.title);

				final Map map = (Map) items.get(position);
				// The code comes from the rank key instead of office_rank but is mapped to icons
				// exactly as in mode 0.
				final int rank = x1_2.e("rank", map);

				//画像
				switch (rank)
				{
				case 293:
				case 294:
					{
						iconImageView.setImageResource(R.drawable.rank1);
						break;
					}
				case 295:{
						iconImageView.setImageResource(R.drawable.rank2);
						break;
					}
				case 296:{
						iconImageView.setImageResource(R.drawable.rank3);
						break;
					}
				case 297:{
						iconImageView.setImageResource(R.drawable.rank4);
						break;
					}
				case 298:{
						iconImageView.setImageResource(R.drawable.rank5);
						break;
					}
				case 299:{
						iconImageView.setImageResource(R.drawable.rank6);
						break;
					}
				case 300:{
						iconImageView.setImageResource(R.drawable.rank7);
						break;
					}
				case 301:{
						iconImageView.setImageResource(R.drawable.rank8);
						break;
					}
				default:
					{
						// Unknown codes get rank0 plus a background tint, as in mode 0.
						iconImageView.setImageResource(R.drawable.rank0);
						//背景設定
						iconImageView.setBackgroundColor(Color.parseColor("#" + activity.gameDatabase.getOfficeRankColor(rank).get("color").toString()));
					}
				}

				//名前
				x1_2.t(map, "name", company_nameTextView);

				return view;
			}
		}
	}
}
