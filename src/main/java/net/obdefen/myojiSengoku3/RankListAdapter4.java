/*
 * Adapter that turns a list of string-keyed maps into rank rows, with mode choosing between two
 * row layouts. Mode 0 shows an icon and a name for each entry. Any other mode uses the office
 * layout, which adds a formatted date. In both layouts the rank id picks a fixed drawable for
 * 293–301, and any other id gets a generic drawable tinted with a colour read from
 * activity.gameDb. Count, item and id lookups ignore mode and index straight into items.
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

public final class RankListAdapter4 extends BaseAdapter {
    /**
     * 0 selects the country row layout; every other value selects the office layout.
     */
    public final int mode;
    public final AsiaActivity activity;
    public final LayoutInflater inflater;
    /**
     * Raw list: getView casts each element to Map<String, Object>, so an element of any other type
     * fails with ClassCastException when its row is drawn.
     */
    public final List items;

    public RankListAdapter4(AsiaActivity activity, LayoutInflater inflater, ArrayList items, int mode){
        this.mode = mode;
        this.activity = activity;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        switch (mode){
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode){
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode){
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView rankIcon;
        TextView rankName;
        int rankId;
        switch (mode){
            case 0:
                // A new row is inflated on every call and convertView is ignored. Inflating with a
                // null parent also drops the layout parameters declared on the layout's root.
                View asiaRankAdapter = inflater.inflate(R.layout.rank_parts_adapter, null);
                rankIcon = asiaRankAdapter.findViewById(R.id.rank_icon);
                rankName = asiaRankAdapter.findViewById(R.id.rank_name);
                Map<String, Object> country = (Map<String, Object>) items.get(position);
                rankId = x1_2.e("rank", country);
                switch (rankId){
                    // Ids 293 and 294 share the same drawable.
                    case 293:
                        rankIcon.setImageResource(R.drawable.rank_hiraushi);
                        break;
                    case 294:
                        rankIcon.setImageResource(R.drawable.rank_hiraushi);
                        break;
                    case 295:
                        rankIcon.setImageResource(R.drawable.rank_gemin);
                        break;
                    case 296:
                        rankIcon.setImageResource(R.drawable.rank_sheriff);
                        break;
                    case 297:
                        rankIcon.setImageResource(R.drawable.rank_governor);
                        break;
                    case 298:
                        rankIcon.setImageResource(R.drawable.rank_senator);
                        break;
                    case 299:
                        rankIcon.setImageResource(R.drawable.rank_dictator);
                        break;
                    case 300:
                        rankIcon.setImageResource(R.drawable.rank_tribune);
                        break;
                    case 301:
                        rankIcon.setImageResource(R.drawable.rank_consul);
                        break;
                    default:
                        rankIcon.setImageResource(R.drawable.rank_kokushu);
                        // Only ids outside 293–301 reach here. The color entry must be a hex
                        // string without '#', e.g. "ff0000" becomes "#ff0000". A missing entry
                        // throws NullPointerException and a malformed one throws
                        // IllegalArgumentException.
                        rankIcon.setBackgroundColor(Color.parseColor("#" + activity.gameDb.getOfficeRankColor(rankId).get("color").toString()));
                }
                x1_2.t(country, "name", rankName );

                return asiaRankAdapter;
            default:
                View castleRankAdapter = inflater.inflate(R.layout.rank_parts_adapter_office, null);
                rankIcon = castleRankAdapter.findViewById(R.id.rank_icon);
                rankName = castleRankAdapter.findViewById(R.id.rank_name);
                TextView rankData = castleRankAdapter.findViewById(R.id.rank_date);
                Map<String, Object> office = (Map<String, Object>) items.get(position);
                rankId = x1_2.e("office_rank", office);
                switch (rankId){
                    case 293:
                        rankIcon.setImageResource(R.drawable.rank_hiraushi);
                        break;
                    case 294:
                        rankIcon.setImageResource(R.drawable.rank_hiraushi);
                        break;
                    case 295:
                        rankIcon.setImageResource(R.drawable.rank_gemin);
                        break;
                    case 296:
                        rankIcon.setImageResource(R.drawable.rank_sheriff);
                        break;
                    case 297:
                        rankIcon.setImageResource(R.drawable.rank_governor);
                        break;
                    case 298:
                        rankIcon.setImageResource(R.drawable.rank_senator);
                        break;
                    case 299:
                        rankIcon.setImageResource(R.drawable.rank_dictator);
                        break;
                    case 300:
                        rankIcon.setImageResource(R.drawable.rank_tribune);
                        break;
                    case 301:
                        rankIcon.setImageResource(R.drawable.rank_consul);
                        break;
                    default:
                        rankIcon.setImageResource(R.drawable.rank_kokushu);
                        rankIcon.setBackgroundColor(Color.parseColor("#" + activity.gameDb.getOfficeRankColor(rankId).get("color").toString()));
                }
                // The name is read directly from the map, so a missing office_rank_name key throws
                // NullPointerException.
                rankName.setText(office.get("office_rank_name").toString());
                // The value is used as epoch milliseconds and formatted in the device's default
                // time zone, e.g. 86400000 prints 1970/01/02 00:00 in UTC.
                String strDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) x1_2.b("office_rank_date",office)));
                rankData.setText("取得日:"+strDate);

                return castleRankAdapter;
        }
    }
}
