package net.obdefen.myojiSengoku3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RankListAdapter extends BaseAdapter {
    public final SekigaharaActivity activity;
    public final LayoutInflater inflater;
    public final List items;
    public final int mode;

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final long getItemId(int position) {
        // Ids are list positions, so they change whenever items are inserted or removed.
        switch (this.mode) {
            case 0:
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                // Each row is inflated fresh and convertView is never used, so a background set in
                // the default branch cannot carry over into a row that takes an explicit image.
                View listView = this.inflater.inflate(net.obdefen.myojiSengoku3.R.layout.rank_item_layout, null);
                ImageView marker = (ImageView) listView.findViewById(net.obdefen.myojiSengoku3.R.id.markerImage);
                TextView valText = (TextView) listView.findViewById(net.obdefen.myojiSengoku3.R.id.myojiText);
                // Mode 0 reads the "rank" key. Other modes read the "office_rank" keys and add a
                // caption line.
                Map<String, Object> item = (Map) this.items.get(position);
                int rank = com.google.android.gms.internal.play_billing.x1_2.e("rank", item);
                // 293 and 294 share one image. Each value up to 301 has its own image with no
                // background colour.
                switch (rank) {
                    case 293:
                    case 294:
                        marker.setImageResource(2131231563);
                        break;
                    case 295:
                        marker.setImageResource(2131231564);
                        break;
                    case 296:
                        marker.setImageResource(2131231565);
                        break;
                    case 297:
                        marker.setImageResource(2131231566);
                        break;
                    case 298:
                        marker.setImageResource(2131231567);
                        break;
                    case 299:
                        marker.setImageResource(2131231568);
                        break;
                    case 300:
                        marker.setImageResource(2131231569);
                        break;
                    case 301:
                        marker.setImageResource(2131231570);
                        break;
                    // Any other value gets the base image tinted from master data. getRankInfo
                    // must have an entry with a "color" for that rank, or this throws.
                    default:
                        marker.setImageResource(2131231562);
                        // color must be stored as hex digits without '#', e.g. "FF0000" becomes
                        // "#FF0000". Color.parseColor throws IllegalArgumentException on any other
                        // form, and nothing here catches it.
                        marker.setBackgroundColor(Color.parseColor("#" + this.activity.masterData.getRankInfo(rank).get("color").toString()));
                        break;
                }
                com.google.android.gms.internal.play_billing.x1_2.t(item, "name", valText);
                return listView;
            default:
                View listView2 = this.inflater.inflate(net.obdefen.myojiSengoku3.R.layout.thumbmarker_list_item_layout, null);
                ImageView marker2 = (ImageView) listView2.findViewById(net.obdefen.myojiSengoku3.R.id.markerImage);
                TextView valText2 = (TextView) listView2.findViewById(net.obdefen.myojiSengoku3.R.id.myojiText);
                TextView captionText = (TextView) listView2.findViewById(net.obdefen.myojiSengoku3.R.id.captionText);
                Map<String, Object> item2 = (Map) this.items.get(position);
                int officeRank = com.google.android.gms.internal.play_billing.x1_2.e("office_rank", item2);
                switch (officeRank) {
                    case 293:
                    case 294:
                        marker2.setImageResource(2131231563);
                        break;
                    case 295:
                        marker2.setImageResource(2131231564);
                        break;
                    case 296:
                        marker2.setImageResource(2131231565);
                        break;
                    case 297:
                        marker2.setImageResource(2131231566);
                        break;
                    case 298:
                        marker2.setImageResource(2131231567);
                        break;
                    case 299:
                        marker2.setImageResource(2131231568);
                        break;
                    case 300:
                        marker2.setImageResource(2131231569);
                        break;
                    case 301:
                        marker2.setImageResource(2131231570);
                        break;
                    default:
                        marker2.setImageResource(2131231562);
                        marker2.setBackgroundColor(Color.parseColor("#" + this.activity.masterData.getRankInfo(officeRank).get("color").toString()));
                        break;
                }
                valText2.setText(item2.get("office_rank_name").toString());
                // The value is cast to long and read by Date as epoch milliseconds, then formatted
                // in the device's default time zone.
                captionText.setText("取得日:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date((long) com.google.android.gms.internal.play_billing.x1_2.b("office_rank_date", item2))));
                return listView2;
        }
    }

    /**
     * factor selects the layout: 0 gives rank rows, and any other value gives office-rank rows
     * with a date caption.
     */
    public RankListAdapter(SekigaharaActivity act, LayoutInflater inflaterVal, ArrayList<Map<String, Object>> itemsVal, int factor) {
        this.mode = factor;
        this.activity = act;
        this.inflater = inflaterVal;
        this.items = itemsVal;
    }
}
