/*
 * List adapter that shows owned items, one row per map in items. Count, item and id work the same
 * in both modes. The modes differ only in which listener type the listener is cast to in order to
 * reach the activity whose files directory holds the item images. Each row gets an image chosen by
 * item_kind and a title with the expiry date, or with the no-expiry suffix for the sentinel value.
 * The title turns red when item 25 is near expiry, and the row also shows the item_text
 * description.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;


public final class ItemListAdapter extends BaseAdapter {

	/**
	 * 0 expects a HarvestMenuClickListener as listener and any other value a
	 * HarvestMenuClickListener2; a listener of the wrong type throws ClassCastException in
	 * getView.
	 */
	public final int mode;

	public final View.OnClickListener listener;
	/** インフレータ. */
	public final LayoutInflater inflater;
	
	/**
	 * Each element is cast to Map and is read for item_kind, item_image, item_name, item_from,
	 * item_effect_time, item_id and item_text.
	 */
	public final List items;
	/**
	 * Formats the computed expiry time in each row title.
	 */
	public final SimpleDateFormat format;

	public ItemListAdapter(final View.OnClickListener listener,
			final LayoutInflater inflater, final ArrayList items,
			final SimpleDateFormat format, final int mode) {
		this.mode = mode;
		this.listener = listener; //リスナー
		this.inflater = inflater; //インフレータ
		this.items = items; //アイテムリスト
		this.format = format; //時間フォーマット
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
			// The row position doubles as its id, so an id follows the position rather than the
			// item if items is reordered.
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
			final HarvestMenuClickListener menuClickListener = (HarvestMenuClickListener) listener;

			final View view = inflater.inflate(R.layout.item_list_row, null);
			final ImageView iconImageView = view.findViewById(R.id.icon);
			final TextView company_nameTextView = view.findViewById(R.id.title);
			final TextView ruby_nameTextView = view.findViewById(R.id.item_text);
			final Map map = (Map) items.get(position);

			//画像
			try
			{
				// Kinds 2 and 3 share the /item/2/ folder; an unlisted kind leaves the prefix
				// empty. Missing keys or a failing load are caught below, which leaves the icon
				// empty without stopping the row.
				String itemFolderString = "";
				if (map.get("item_kind").toString().equals("1"))
				{
					itemFolderString = "/item/1/";
				}
				else if (map.get("item_kind").toString().equals("2")
						|| map.get("item_kind").toString().equals("3"))
				{
					itemFolderString = "/item/2/";
				}
				else if (map.get("item_kind").toString().equals("4"))
				{
					itemFolderString = "/item/4/";
				}
				else if (map.get("item_kind").toString().equals("5"))
				{
					itemFolderString = "/item/5/";
				}
				File img = new File(menuClickListener.activity.getFilesDir()
													+ itemFolderString
													+ map.get("item_image").toString());
				// Kind 4 loads a variant file, for example sword.png becomes sword_1.png; replace
				// changes every .png occurrence in the name.
				if (map.get("item_kind").toString().equals("4"))
				{
					img = new File(menuClickListener.activity.getFilesDir()
														+ itemFolderString
														+ map.get("item_image").toString().replace(".png", "_1.png")); //種別4は"_1"付きの画像
				}
				// fit waits until the view is measured, and centerInside scales the image to lie
				// inside it without cropping.
				final RequestCreator imageRequest = Picasso.get().load(img);
				imageRequest.fit();
				imageRequest.centerInside();
				imageRequest.into(iconImageView);
			}
			catch (Exception e)
			{
				// 画像が読み込めないときは表示しない
			}

			//アイテム名
			final long itemFrom = (long) x1_2.b("item_from", map); //From日付
			// item_effect_time is taken as seconds and item_from as milliseconds: item_from
			// 1,000,000 with 86400 seconds gives an expiry of 1,000,000 + 86,400,000 = 87,400,000
			// ms.
			final long effectTime = (long) x1_2.b("item_effect_time", map) * 1000L //有効期限
					+ itemFrom;
			final Date date = new Date(effectTime);
			final String strDate = format.format(date);
			company_nameTextView.setText(map.get("item_name").toString() + " (" + strDate + "まで有効)");
			// 9999999999 in item_effect_time marks an item without expiry; the dated title is set
			// first, then x1_2.u is called with the no-expiry suffix and the title view.
			if (Long.parseLong(map.get("item_effect_time").toString()) == 9999999999L)
			{
				x1_2.u(map, "item_name", new StringBuilder(), "　(有効期限なし)", company_nameTextView);
			}
			final Date now = new Date(); // 現在の日付(ミリ秒)を取得
			// Integer division truncates toward zero: 4.9 days left gives 4, and an expired item
			// gives zero or a negative count, which also passes the under-5 test.
			final int dateDiff = (int) ((effectTime - now.getTime()) //日付の差分＝ミリ秒
					/ 24 / 60 / 60 / 1000); // (1日あたりの時間 * 1時間あたりの分 * 1分あたりの秒 * ミリ秒)で割り、日数にする
			if (x1_2.e("item_id", map) == 25 && dateDiff < 5) // 有効期限が近づくと赤字
			{
				// -65536 is the ARGB int 0xFFFF0000, opaque red.
				company_nameTextView.setTextColor(-65536);
			}

			//説明
			x1_2.t(map, "item_text", ruby_nameTextView);

			return view;
		}
		default:
			{
				// Builds the row as mode 0 does, reaching the activity through
				// HarvestMenuClickListener2 instead.
				final HarvestMenuClickListener2 menuClickListener = (HarvestMenuClickListener2) listener;

				final View view = inflater.inflate(R.layout.item_list_row, null);
				final ImageView iconImageView = view.findViewById(R.id.icon);
				final TextView company_nameTextView = view.findViewById(R.id.title);
				final TextView ruby_nameTextView = view.findViewById(R.id.item_text);
				final Map map = (Map) items.get(position);

				//画像
				try
				{
					String itemFolderString = "";
					if (map.get("item_kind").toString().equals("1"))
					{
						itemFolderString = "/item/1/";
					}
					else if (map.get("item_kind").toString().equals("2")
							|| map.get("item_kind").toString().equals("3"))
					{
						itemFolderString = "/item/2/";
					}
					else if (map.get("item_kind").toString().equals("4"))
					{
						itemFolderString = "/item/4/";
					}
					else if (map.get("item_kind").toString().equals("5"))
					{
						itemFolderString = "/item/5/";
					}
					File img = new File(menuClickListener.activity.getFilesDir()
														+ itemFolderString
														+ map.get("item_image").toString());
					if (map.get("item_kind").toString().equals("4"))
					{
						img = new File(menuClickListener.activity.getFilesDir()
															+ itemFolderString
															+ map.get("item_image").toString().replace(".png", "_1.png")); //種別4は"_1"付きの画像
					}
					final RequestCreator imageRequest = Picasso.get().load(img);
					imageRequest.fit();
					imageRequest.centerInside();
					imageRequest.into(iconImageView);
				}
				catch (Exception e)
				{
					// 画像が読み込めないときは表示しない
				}

				//アイテム名
				final long itemFrom = (long) x1_2.b("item_from", map); //From日付
				final long effectTime = (long) x1_2.b("item_effect_time", map) * 1000L //有効期限
						+ itemFrom;
				final Date date = new Date(effectTime);
				final String strDate = format.format(date);
				company_nameTextView.setText(map.get("item_name").toString() + " (" + strDate + "まで有効)");
				if (Long.parseLong(map.get("item_effect_time").toString()) == 9999999999L)
				{
					x1_2.u(map, "item_name", new StringBuilder(), "　(有効期限なし)", company_nameTextView);
				}
				final Date now = new Date(); // 現在の日付(ミリ秒)を取得
				final int dateDiff = (int) ((effectTime - now.getTime()) //日付の差分＝ミリ秒
						/ 24 / 60 / 60 / 1000); // (1日あたりの時間 * 1時間あたりの分 * 1分あたりの秒 * ミリ秒)で割り、日数にする
				if (x1_2.e("item_id", map) == 25 && dateDiff < 5) // 有効期限が近づくと赤字
				{
					company_nameTextView.setTextColor(-65536);
				}

				//説明
				x1_2.t(map, "item_text", ruby_nameTextView);

				return view;
			}
		}
	}
}
