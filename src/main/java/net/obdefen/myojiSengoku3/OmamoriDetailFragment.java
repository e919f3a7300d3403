/*
 * Shows an omamori preview: a charm image chosen by omamoriId, a portrait chosen by bushoId or,
 * when comeFamousId is set, by a record from GameDatabase, and the myojiKanji text in a font from
 * the TKaisho-GT01.ttc asset. onCreate reads the four values from the arguments and builds the
 * database, typeface and helper. onCreateView loads the asset images and wires the back button,
 * and onDestroy calls c() on the helper.
 */
package net.obdefen.myojiSengoku3;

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
import androidx.fragment.app.FragmentActivity;

import callback.ContextHolder;

import com.google.android.gms.internal.measurement.H1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import net.obdefen.util.widget.OmamoriFontFitTextView;

public class OmamoriDetailFragment extends Fragment {
	public H1_2 helper;
	public GameDatabase dataStore;
	/**
	 * The default of 1 holds only when there are no arguments, because a Bundle without the key
	 * yields 0 from getInt.
	 */
	public int bushoId = 1;
	public String myojiKanji;
	public int omamoriId;
	public int comeFamousId;
	public ContextHolder clickCallback;
	public Typeface typeface;

	public OmamoriDetailFragment() {
		this.myojiKanji = "";
		this.omamoriId = 0;
		this.comeFamousId = 0;
	}

	@Override
	public final void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);
		try {
			// getActionBar can return null, and the catch logs the resulting exception instead of
			// crashing.
			this.getActivity().getActionBar().setTitle("武将御守プレビュー");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		if (this.getArguments() != null) {
			this.bushoId = this.getArguments().getInt("bushoId");
			this.myojiKanji = this.getArguments().getString("myojiKanji");
			this.omamoriId = this.getArguments().getInt("omamoriId");
			this.comeFamousId = this.getArguments().getInt("comeFamousId");
		}

		this.clickCallback = new ContextHolder(this, 21);
		this.helper = new H1_2(this.getActivity(), this.clickCallback);
		FragmentActivity activity = this.getActivity();
		this.getResources().getAssets();
		this.dataStore = GameDatabase.getInstance(activity);
		this.typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "TKaisho-GT01.ttc");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.omamori_detail, container, false);
		ImageView previewView = (ImageView) rootView.findViewById(R.id.omamori_preview);
		try {
			// The id is zero-padded to two digits, so omamoriId 7 opens
			// sengoku_omamori/sengoku_img_07_preview.png, while 100 keeps all three digits.
			InputStream previewStream = this.getResources().getAssets().open("sengoku_omamori/sengoku_img_" + String.format("%02d", new Object[]{Integer.valueOf(this.omamoriId)}) + "_preview.png");
			Bitmap previewBitmap = BitmapFactory.decodeStream(previewStream);
			SoftReference<Bitmap> previewReference = new SoftReference<>(previewBitmap);
			previewView.setImageBitmap(previewReference.get());
			previewStream.close();
		} catch (Exception e) {
			;
		}
		ImageView bushoView = (ImageView) rootView.findViewById(R.id.busho_img);
		try {
			InputStream bushoStream;
			// A comeFamousId of 0 means no famous person, so the busho image is used. Otherwise
			// the person's id names the image, "comeFamous/comeFamous<id>.png".
			if (this.comeFamousId == 0) {
				// For example, bushoId 3 opens sengoku_omamori/busho_03.png.
				bushoStream = this.getResources().getAssets().open("sengoku_omamori/busho_" + String.format("%02d", new Object[]{Integer.valueOf(this.bushoId)}) + ".png");
				Bitmap bushoBitmap = BitmapFactory.decodeStream(bushoStream);
				SoftReference<Bitmap> bushoReference = new SoftReference<>(bushoBitmap);
				bushoView.setImageBitmap(bushoReference.get());
				bushoStream.close();
			} else {
				// If the lookup yields null or has no "id", the exception is caught below and the
				// portrait stays as the layout set it.
				HashMap famousPerson = this.dataStore.getFamousPerson(this.comeFamousId);
				bushoStream = this.getResources().getAssets().open("comeFamous/comeFamous" + famousPerson.get("id").toString() + ".png");
				Bitmap famousBitmap = BitmapFactory.decodeStream(bushoStream);
				SoftReference<Bitmap> famousReference = new SoftReference<>(famousBitmap);
				bushoView.setImageBitmap(famousReference.get());
				bushoStream.close();
			}
		} catch (Exception e) {
			;
		}
		TextView kanjiView = (OmamoriFontFitTextView) rootView.findViewById(R.id.kanji_name);
		// The typeface built in onCreate is reused here, so onCreate must run before the view is
		// made.
		kanjiView.setTypeface(this.typeface);
		kanjiView.setText(this.myojiKanji);
		((ImageButton) rootView.findViewById(R.id.btn_back)).setOnClickListener(new MenuClickListener2(this, 0));
		return rootView;
	}

	@Override
	public final void onDestroy() {
		// helper is assigned only in onCreate, so it is checked before c() is called.
		if (this.helper != null) {
			this.helper.c();
		}

		super.onDestroy();
	}
}
