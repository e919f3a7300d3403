/*
 * Adapter that shows each map in a list as an icon and a label from R.layout.listitem. The "image"
 * entry is parsed as an integer drawable resource id and "name" becomes the text. Both mode
 * branches do the same work, so the mode changes nothing in what is shown.
 */
package net.obdefen.myojiSengoku3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public final class IconTextListAdapter extends BaseAdapter {
    /**
     * Stored and switched on, but every branch below does the same thing.
     */
    private final int mode;
    final LayoutInflater inflater;
    /**
     * Elements must be Maps; getView casts them.
     */
    final ArrayList items;

    public IconTextListAdapter(LayoutInflater layoutInflater, ArrayList arrayList, int i) {
        this.mode = i;
        this.inflater = layoutInflater;
        this.items = arrayList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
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
        switch (this.mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view.
        switch (this.mode) {
            case 0:
                view = this.inflater.inflate(R.layout.listitem, (ViewGroup) null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iii_icon);
                TextView textView = (TextView) view.findViewById(R.id.iii_text);
                Map map = (Map) this.items.get(i);
                try {
                    // The image is set before the text inside one try, so a non-numeric, missing
                    // or invalid "image" value also skips the text; the row then keeps the
                    // layout's defaults and no error is shown.
                    imageView.setImageResource(Integer.parseInt(map.get("image").toString()));
                    textView.setText(map.get("name").toString());
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                // Same steps as mode 0.
                view = this.inflater.inflate(R.layout.listitem, (ViewGroup) null);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.iii_icon);
                TextView textView2 = (TextView) view.findViewById(R.id.iii_text);
                Map map2 = (Map) this.items.get(i);
                try {
                    imageView2.setImageResource(Integer.parseInt(map2.get("image").toString()));
                    textView2.setText(map2.get("name").toString());
                    break;
                } catch (Exception e2) {
                    break;
                }
        }
        return view;
    }
}
