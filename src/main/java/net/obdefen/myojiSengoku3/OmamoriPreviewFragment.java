/*
 * Shows a charm preview. onCreate reads the crest id, the name text and the charm number from the
 * arguments, then prepares the typeface and a loader. onCreateView shows a preview image from
 * assets, fetches the crest picture with Picasso and draws the name in that typeface. Fragment
 * lifecycle runs onCreate before onCreateView, so these fields are set by the time they are read.
 * onDestroy makes a final call on the loader if it exists.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.H1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import callback.ContextHolder;
import net.obdefen.util.widget.OmamoriFontFitTextView;

public class OmamoriPreviewFragment extends Fragment {
    /**
     * These defaults hold only when no arguments bundle is given; with a bundle, a missing string
     * key becomes null and a missing omamoriId becomes 0.
     */
    public String kamonId = "0";
    public String myojiKanji = "";
    public int omamoriId;
    public Typeface typeface;
    public ContextHolder loadCallback;
    public H1_2 imageLoader;

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View view = layoutinflater.inflate(R.layout.fragment_omamori_preview, viewgroup, false);
        ImageView imageview = (ImageView) view.findViewById(R.id.image_title);
        try {
            // Builds a two-digit, zero-padded file name, so omamoriId 7 opens
            // omamori/img_07_preview.png and 12 opens img_12_preview.png. A missing asset is
            // caught and leaves the title image empty.
            InputStream inputStream = getResources().getAssets().open("omamori/img_" + String.format("%02d", omamoriId) + "_preview.png");
            SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(inputStream));
            imageview.setImageBitmap(softRef.get());
            inputStream.close();
        } catch (Exception exception) {
            // Empty
        }
        ImageView imageview1 = (ImageView) view.findViewById(R.id.omamori_paint_kamon);
        try {
            // kamonId goes into the path unchanged, so "123" requests /images/kamon/123.png on the
            // hosName server. fit with centerInside scales the picture to lie wholly inside the
            // view while keeping its aspect ratio.
            RequestCreator request = Picasso.get().load("https://" + getText(R.string.hosName) + "/images/kamon/" + kamonId + ".png");
            request.fit();
            request.centerInside();
            request.into(imageview1);
        } catch (Exception exception) {
            // Empty
        }
        // The view is looked up as an OmamoriFontFitTextView, but only TextView methods are called
        // on it.
        TextView omamorifontfittextview = (OmamoriFontFitTextView) view.findViewById(R.id.omamori_paint_name);
        omamorifontfittextview.setTypeface(typeface);
        omamorifontfittextview.setText(myojiKanji);
        ((ImageButton) view.findViewById(R.id.dummyclose_button)).setOnClickListener(new ClickDispatcher(this, 22));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getActionBar returns null when the activity has no action bar; the catch keeps that from
        // failing the fragment and only prints the trace.
        try {
            getActivity().getActionBar().setTitle("家紋御守プレビュー");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            kamonId = getArguments().getString("kamonId");
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
        }
        // The holder wraps this fragment with mode 19 and is passed to the loader together with
        // the activity.
        loadCallback = new ContextHolder(this, 19);
        imageLoader = new H1_2(getActivity(), loadCallback);
        // The font is loaded again on every onCreate; Typeface.createFromAsset throws if the asset
        // cannot be found.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
    }

    @Override
    public final void onDestroy() {
        if (imageLoader != null) {
            imageLoader.c();
        }
        super.onDestroy();
    }
}
