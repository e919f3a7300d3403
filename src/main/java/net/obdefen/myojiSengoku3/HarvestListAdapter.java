/*
 * Adapter that turns a list of rank maps from HarvestActivity into list rows for a ListView. Mode
 * 0 builds history rows from office_rank, office_rank_name and office_rank_date; any other mode
 * builds plain rank rows from rank and name. Both modes choose the icon with the same rank-number
 * ladder and, for ranks without their own image, ask the activity's dataStore for a colour. Count,
 * item and id come straight from the list whatever the mode.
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

public final class HarvestListAdapter extends BaseAdapter {
    /**
     * 0 selects the history-row layout; any other value selects the plain rank-row layout.
     */
    private final int mode;
    /**
     * Used only to reach dataStore for fallback rank colours.
     */
    final HarvestActivity activity;
    final LayoutInflater inflater;
    /**
     * Raw list of Map rows; getView casts each element to Map.
     */
    final List items;

    public HarvestListAdapter(HarvestActivity harvestActivity, LayoutInflater layoutInflater, ArrayList arrayList, int i) {
        this.mode = i;
        this.activity = harvestActivity;
        this.inflater = layoutInflater;
        this.items = arrayList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Both branches return the same size, so the mode does not change the count.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The id is the row position itself, so ids change when the list is reordered.
        switch (this.mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored; every call inflates a fresh row with no parent, so layout
        // parameters from a ListView parent are not applied.
        switch (this.mode) {
            case 0: {
                View itemView = this.inflater.inflate(R.layout.harvest_rank_history_row, (ViewGroup) null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iii_icon);
                TextView nameView = (TextView) itemView.findViewById(R.id.harvest_rank_name);
                TextView dateView = (TextView) itemView.findViewById(R.id.harvest_rank_date);
                Map map = (Map) this.items.get(i);
                int rank = x1_2.e("office_rank", map);
                // 293 and 294 share rank1, then 295 to 301 map one-to-one onto rank2 to rank8; for
                // example 297 gives rank4, and 302 falls to the tinted default.
                if (rank == 293 || rank == 294) {
                    imageView.setImageResource(R.drawable.rank1);
                } else if (rank == 295) {
                    imageView.setImageResource(R.drawable.rank2);
                } else if (rank == 296) {
                    imageView.setImageResource(R.drawable.rank3);
                } else if (rank == 297) {
                    imageView.setImageResource(R.drawable.rank4);
                } else if (rank == 298) {
                    imageView.setImageResource(R.drawable.rank5);
                } else if (rank == 299) {
                    imageView.setImageResource(R.drawable.rank6);
                } else if (rank == 300) {
                    imageView.setImageResource(R.drawable.rank7);
                } else if (rank == 301) {
                    imageView.setImageResource(R.drawable.rank8);
                } else {
                    // Ranks without their own image use a plain image tinted with the rank's color.
                    imageView.setImageResource(R.drawable.rank0);
                    // The fallback needs dataStore.getOfficeRankColor(rank) to give a "color" of hex digits
                    // without '#', e.g. "ff0000" becomes "#ff0000". A malformed value makes
                    // Color.parseColor throw IllegalArgumentException.
                    imageView.setBackgroundColor(Color.parseColor("#" + this.activity.dataStore.getOfficeRankColor(rank).get("color").toString()));
                }
                nameView.setText(map.get("office_rank_name").toString());
                // The office_rank_date value is cast to long and read by Date as milliseconds
                // since the epoch; SimpleDateFormat uses the device's default time zone and
                // locale, so the same value can show a different hour on another device.
                dateView.setText("取得日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) x1_2.b("office_rank_date", map))));
                return itemView;
            }
            default: {
                // Plain rank row: same icon rules, but the rank comes from "rank" and there is no
                // date.
                View itemView = this.inflater.inflate(R.layout.harvest_rank_row, (ViewGroup) null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iii_icon);
                TextView nameView = (TextView) itemView.findViewById(R.id.harvest_rank_name);
                Map map = (Map) this.items.get(i);
                int rank = x1_2.e("rank", map);
                if (rank == 293 || rank == 294) {
                    imageView.setImageResource(R.drawable.rank1);
                } else if (rank == 295) {
                    imageView.setImageResource(R.drawable.rank2);
                } else if (rank == 296) {
                    imageView.setImageResource(R.drawable.rank3);
                } else if (rank == 297) {
                    imageView.setImageResource(R.drawable.rank4);
                } else if (rank == 298) {
                    imageView.setImageResource(R.drawable.rank5);
                } else if (rank == 299) {
                    imageView.setImageResource(R.drawable.rank6);
                } else if (rank == 300) {
                    imageView.setImageResource(R.drawable.rank7);
                } else if (rank == 301) {
                    imageView.setImageResource(R.drawable.rank8);
                } else {
                    // Same tinted fallback as in the history row; a malformed or missing "color"
                    // value throws here too.
                    imageView.setImageResource(R.drawable.rank0);
                    imageView.setBackgroundColor(Color.parseColor("#" + this.activity.dataStore.getOfficeRankColor(rank).get("color").toString()));
                }
                x1_2.t(map, "name", nameView);
                return itemView;
            }
        }
    }
}
