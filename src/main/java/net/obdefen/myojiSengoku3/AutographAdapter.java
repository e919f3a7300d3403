/*
 * Adapts a list of maps into list rows, with the row layout and field binding picked by the kind
 * given to the constructor. Kind 0 shows a population entry with a reason suffix and a date, kind
 * 1 a name and birth date, kind 2 a message and timestamp, kind 3 a name only, and any other kind
 * a name and price. Count, item and id lookups are the same for every kind and read straight from
 * the shared list. Only kind 3 recycles convertView; the other kinds inflate a new row on every
 * getView call. Stored times are read as epoch milliseconds.
 */
package net.obdefen.myojiSengoku3;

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

public final class AutographAdapter extends BaseAdapter {
    /**
     * Chooses the branch in getView; it is fixed for the adapter's lifetime.
     */
    public final int kind;
    public final LayoutInflater inflater;
    /**
     * The caller's list reference is held, not copied, so later changes to it show up in getCount
     * and getView. getView casts each element to Map, so a non-Map element throws
     * ClassCastException.
     */
    public final List items;

    public AutographAdapter(LayoutInflater inflater, ArrayList items, int kind) {
        this.kind = kind;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Every kind returns the list size, so the count never depends on kind.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                return items.size();
            case 3:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.kind) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            case 3:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id for every kind, so an id follows the slot rather than the
        // entry if the list is reordered.
        switch (this.kind) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (this.kind) {
            case 0:
                // Inflates with a null parent and ignores convertView, so each call builds a fresh
                // row.
                view = this.inflater.inflate(R.layout.list_item_comming, null);
                TextView textHeader1 = (TextView) view.findViewById(R.id.text_title);
                TextView textDate1 = (TextView) view.findViewById(R.id.text_subtitle);
                Map<?, ?> item1 = (Map) this.items.get(position);

                StringBuilder commingSb = null;
                String commingSuffix = null;
                // comming_kind is compared as the strings "1" to "7", and each match picks a
                // suffix for the title. A missing key makes get return null, and calling equals on
                // it throws NullPointerException.
                if (item1.get("comming_kind").equals("1")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：ゲームスタート";
                } else if (item1.get("comming_kind").equals("2")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：結婚";
                } else if (item1.get("comming_kind").equals("3")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：こども";
                } else if (item1.get("comming_kind").equals("4")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：隣村から";
                } else if (item1.get("comming_kind").equals("5")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：戦いで仲間に";
                } else if (item1.get("comming_kind").equals("6")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：反乱";
                } else if (item1.get("comming_kind").equals("7")) {
                    commingSb = new StringBuilder();
                    commingSuffix = "人：戦いに敗れる";
                }

                // Unknown kinds leave the title untouched
                if (commingSb != null) {
                    // The builder and suffix are passed to x1_2.u together with the population key
                    // and the title view.
                    x1_2.u(item1, "population", commingSb, commingSuffix, textHeader1);
                }
                
                // SimpleDateFormat uses the device's default locale and time zone.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // The value from x1_2.b is cast to long and treated as epoch milliseconds by Date.
                long commingDateNum = (long)x1_2.b("comming_date", item1);
                Date commingDateObj = new Date(commingDateNum);
                String commingDateText = null;
                // A zero time means no date, so the row shows a dash instead of formatting the
                // epoch start.
                if(commingDateNum == 0) {
                    commingDateText = "日付:―";
                } else {
                    commingDateText = sdf2.format(commingDateObj);
                    commingDateText = "日付:"+commingDateText;
                }
                textDate1.setText(commingDateText);
                break;
            case 1:
                view = this.inflater.inflate(R.layout.list_item_advisees, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView textHeader2 = (TextView) view.findViewById(R.id.text_title);
                TextView textDate2 = (TextView) view.findViewById(R.id.text_subtitle);
                // The icon is hidden, so the row shows text only.
                imageView.setVisibility(View.GONE);
                Map<?, ?> item2 = (Map) this.items.get(position);
                textHeader2.setText(item2.get("namae").toString());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                long birthDateNum = (long)x1_2.b("birth_date", item2);
                Date birthDateObj = new Date(birthDateNum);
                // There is no zero check here, unlike kinds 0 and 2, so a zero birth_date is
                // formatted as the epoch start in local time.
                String birthDateText = sdf1.format(birthDateObj);
                textDate2.setText(birthDateText);
                break;
            case 2:
                view = this.inflater.inflate(R.layout.list_item_comming, null);
                TextView textHeader3 = (TextView) view.findViewById(R.id.text_title);
                TextView textDate3 = (TextView) view.findViewById(R.id.text_subtitle);
                Map<?, ?> item3 = (Map) this.items.get(position);
                textHeader3.setText(item3.get("message").toString());
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // history_time is handled like comming_date: zero gives the dash text, and any
                // other value is prefixed with the timestamp label.
                long lTime = (long)x1_2.b("history_time", item3);
                Date d2 = new Date(lTime);
                String dateText2 = null;
                if(lTime == 0) {
                    dateText2 = "日時:―";
                } else {
                    dateText2 = sdf3.format(d2);
                    dateText2 = "日時:"+dateText2;
                }
                textDate3.setText(dateText2);
                break;
            case 3:
                // This is the only kind that reuses a recycled row, and it inflates list_item_id
                // only when none is supplied.
                view = convertView;
                if (view == null) {
                    view = this.inflater.inflate(R.layout.list_item_id, null);
                }
                TextView nameText = (TextView) view.findViewById(R.id.item_name);
                Map<?, ?> item4 = (Map) this.items.get(position);
                x1_2.t(item4, "namae", nameText);
                break;
            default:
                view = this.inflater.inflate(R.layout.list_item_list, null);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
                TextView textHeader0 = (TextView) view.findViewById(R.id.text_title);
                TextView textDate0 = (TextView) view.findViewById(R.id.text_subtitle);
                Map<?, ?> item5 = (Map) this.items.get(position);
                imageView2.setVisibility(View.GONE);
                textHeader0.setText(item5.get("namae").toString());

                // The price decides the unit label. For example, 0 gives "0稲" and 120 gives
                // "120有償稲".
                int num = x1_2.e("price", item5);
                String text;

                if(num == 0) {
                    StringBuilder sbNa = new StringBuilder();
                    text = sbNa.append(num + "稲").toString();
                } else {
                    StringBuilder sbFu = new StringBuilder();
                    text = sbFu.append(num + "有償稲").toString();
                }
                textDate0.setText(text);
        }
        return view;
    }
}
