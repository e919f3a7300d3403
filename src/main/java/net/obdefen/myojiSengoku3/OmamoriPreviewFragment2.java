/*
 * Shows a preview of one omamori. onCreate reads the surname kanji and omamori id from the
 * fragment arguments and loads a typeface from assets. onCreateView then picks the preview PNG by
 * that id and sets the surname over it in the loaded typeface. onDestroy calls c() on the H1_2
 * instance created in onCreate. The fields filled in onCreate must be set before onCreateView
 * runs, because both the asset path and the displayed text come from them.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import callback.ContextHolder;

import com.google.android.gms.internal.measurement.H1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import net.obdefen.util.widget.OmamoriFontFitTextView;

public class OmamoriPreviewFragment2 extends Fragment {
    public ContextHolder billingListener;

    public H1_2 billingClient;
    /**
     * Stays empty only when the fragment has no arguments at all. With arguments present, the
     * value is whatever getString returns for "myojiKanji".
     */
    public String myojiKanji = "";
    /**
     * Left at 0 when there are no arguments, which selects the "00" preview image.
     */
    public int omamoriId;
    public Typeface typeface;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActionBar() is reached through the activity. Any exception while setting the title is
        // printed, for example when there is no action bar, and the title is then left unchanged.
        try {
            getActivity().getActionBar().setTitle("名字御守プレビュー");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.myojiKanji = getArguments().getString("myojiKanji");
            this.omamoriId = getArguments().getInt("omamoriId");
        }
        this.billingListener = new ContextHolder(this, 20);
        this.billingClient = new H1_2(this.getActivity(), this.billingListener);
        // Loaded once per fragment instance and reused by onCreateView for the surname text.
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        setHasOptionsMenu(true);
        View view = layoutInflater.inflate(R.layout.fragment_omamori_preview2, viewGroup, false);

        ImageView imageView = view.findViewById(R.id.omamoriImageView);
        // If opening or reading the asset throws, the exception is swallowed and the image view
        // stays as it was inflated.
        try {
            AssetManager assetManager = getResources().getAssets();
            // The id is zero-padded to two digits. For example, omamoriId 7 opens
            // myoji_omamori/myoji_img_07_preview.png, while 123 stays three digits.
            InputStream in = assetManager.open("myoji_omamori/myoji_img_" + String.format("%02d", this.omamoriId) + "_preview.png");

            Bitmap bitmap = BitmapFactory.decodeStream(in);
            SoftReference<Bitmap> srcBitmap = new SoftReference<>(bitmap);
            imageView.setImageBitmap(srcBitmap.get());
            in.close();
        } catch (Exception e) {
        }

        OmamoriFontFitTextView myojiView = (OmamoriFontFitTextView) view.findViewById(R.id.textView_myoji);
        myojiView.setTypeface(this.typeface);
        myojiView.setText(this.myojiKanji);

        ((ImageButton) view.findViewById(R.id.omamoriImageButton)).setOnClickListener(new ClickDispatcher(this, 24));
        return view;
    }

    @Override
    public final void onDestroy() {
        H1_2 billingClient = this.billingClient;
        if (billingClient != null) {
            // c() is called before super.onDestroy(), while the fragment is still attached.
            billingClient.c();
        }
        super.onDestroy();
    }
}
