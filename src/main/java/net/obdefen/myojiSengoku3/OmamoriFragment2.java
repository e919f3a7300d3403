/*
 * Builds the screen for making a surname charm. It prefills the surname field from the fragment
 * arguments and fills a row with eight selectable charm designs loaded from assets. The surname is
 * captured in onCreate and applied in onCreateView, so the arguments must be set before the
 * fragment is created. Key, button and design taps are forwarded to separate listener objects that
 * each receive this fragment.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class OmamoriFragment2 extends Fragment {
    /**
     * Starts empty and is replaced by the "myojiKanji" argument, which Bundle.getString returns as
     * null when the key is absent.
     */
    public String kanji;

    public OmamoriFragment2() {
        this.kanji = "";
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            getActivity().getActionBar().setTitle("名字御守を作る");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.kanji = getArguments().getString("myojiKanji");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View rootView = layoutInflater.inflate(R.layout.fragment_omamori2, viewGroup, false);
        EditText editText = (EditText) rootView.findViewById(R.id.surname);
        // Guards against both the null from a missing argument and the empty default, leaving the
        // field as laid out in either case.
        if (this.kanji != null && this.kanji.length() != 0) {
            editText.setText(this.kanji);
        }
        editText.setOnKeyListener(new KeyboardDismissListener(this, 2));
        ((Button) rootView.findViewById(R.id.omamoriButton)).setOnClickListener(new ClickDispatcher(this, 25));
        LayoutInflater systemService = (LayoutInflater) getActivity().getApplicationContext().getSystemService("layout_inflater");
        LinearLayout selectLayout = (LinearLayout) rootView.findViewById(R.id.omamoriSelect);
        // Designs are numbered 1 to 8, and each number is zero-padded to two digits, so i = 3
        // opens myoji_omamori/myoji_img_03.png.
        for (int i = 1; i <= 8; i++) {
            View itemView = systemService.inflate(R.layout.nav_drawer_list_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.omomori_frame);
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("myoji_omamori/myoji_img_");
                sb.append(String.format("%02d", Integer.valueOf(i)));
                sb.append(".png");
                InputStream stream = getResources().getAssets().open(sb.toString());
                imageView.setImageBitmap(((Bitmap) new SoftReference<>(BitmapFactory.decodeStream(stream)).get()));
                stream.close();
            } catch (Exception ignored) {
            }
            itemView.setOnClickListener(new OmamoriClickListener(i, this, 1));
            selectLayout.addView(itemView);
        }
        return rootView;
    }
}
