/*
 * Adapts a list of rank maps to rows for EuropeActivity, in a layout chosen by mode. Mode 0 gives
 * a rank row with an icon and a name; any other mode gives a history row with the office rank's
 * icon, name and acquisition date. Both choose the icon the same way: codes 293 to 301 map to
 * fixed sword, bow, horse and gun images. Any other code shows the icon_rank_fuda image over a
 * background colour looked up through the activity's worldDb. getCount, getItem and getItemId
 * behave the same in every mode.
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

public final class RankListAdapter2 extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Untyped list; getView casts each element to Map.
     */
    public final List items;
    public final int mode;
    public final EuropeActivity activity;

    /**
     * i selects the row layout; cafeActivity supplies worldDb for the colour lookups.
     */
    public RankListAdapter2(EuropeActivity cafeActivity, LayoutInflater layoutinflater, ArrayList items, int i) {
        mode = i;
        activity = cafeActivity;
        inflater = layoutinflater;
        this.items = items;
    }

    @Override
    public final int getCount() {
        switch(mode){
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch(mode){
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch(mode){
            case 1:
                // Ids are positions, so an item's id changes if the list order changes.
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int resid = -1;
        View view = null;
        ImageView imageview = null;
        TextView textview = null;
        Map item = null;
        switch(mode){
            default:
                view = inflater.inflate(R.layout.official_history_list_content, null);
                imageview = (ImageView) view.findViewById(R.id.list_image);
                textview = (TextView) view.findViewById(R.id.texts);
                item = (Map) items.get(position);
                TextView textview1 = (TextView) view.findViewById(R.id.text2);
                // History rows read office_rank and office_rank_date; mode-0 rows read rank
                // instead.
                int officeRank = x1_2.e("office_rank", item);
                switch (officeRank) {
                	// 293 and 294 share the first sword image.
                	case 293:
                	case 294:
                		resid = R.drawable.rank_sword1;
                		break;
                	case 295:
                		resid = R.drawable.rank_sword2;
                		break;
                	case 296:
                		resid = R.drawable.rank_sword3;
                		break;
                	case 297:
                		resid = R.drawable.rank_bow1;
                		break;
                	case 298:
                		resid = R.drawable.rank_bow2;
                		break;
                	case 299:
                		resid = R.drawable.rank_bow3;
                		break;
                	case 300:
                		resid = R.drawable.rank_horse;
                		break;
                	case 301:
                		resid = R.drawable.rank_gun;
                		break;
                	default:
                		// The "color" value is used as a hex string without '#', so "8B0000"
                		// becomes #8B0000. A null value throws on toString, and a value
                		// Color.parseColor rejects throws IllegalArgumentException.
                		String colorCode = activity.worldDb.getOfficeRankColor(officeRank).get("color").toString();
                        imageview.setBackgroundColor(Color.parseColor("#" + colorCode));
                		resid = R.drawable.icon_rank_fuda;
                		break;
                }
                imageview.setImageResource(resid);
                textview.setText(item.get("office_rank_name").toString());
                // The date value is taken as milliseconds since the epoch and formatted in the
                // device's default time zone.
                textview1.setText("取得日:" + (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(new Date((long) x1_2.b("office_rank_date", item))));
                break;
            case 0:
                view = inflater.inflate(R.layout.rank_list_content, null);
                imageview = (ImageView) view.findViewById(R.id.list_image);
                textview = (TextView) view.findViewById(R.id.texts);
                item = (Map) items.get(position);
                // Same icon rules as the history row, keyed by rank instead of office_rank.
                int rank = x1_2.e("rank", item);
                switch (rank) {
                	case 293:
                	case 294:
                		resid = R.drawable.rank_sword1;
                		break;
                	case 295:
                		resid = R.drawable.rank_sword2;
                		break;
                	case 296:
                		resid = R.drawable.rank_sword3;
                		break;
                	case 297:
                		resid = R.drawable.rank_bow1;
                		break;
                	case 298:
                		resid = R.drawable.rank_bow2;
                		break;
                	case 299:
                		resid = R.drawable.rank_bow3;
                		break;
                	case 300:
                		resid = R.drawable.rank_horse;
                		break;
                	case 301:
                		resid = R.drawable.rank_gun;
                		break;
                	default:
                		String colorCode = activity.worldDb.getOfficeRankColor(rank).get("color").toString();
                        imageview.setBackgroundColor(Color.parseColor("#" + colorCode));
                		resid = R.drawable.icon_rank_fuda;
                		break;
                }
                imageview.setImageResource(resid);
                x1_2.t(item, "name", textview);
                break;
        }
        return view;
    }

}
