/*
 * Places castle buttons on the area-1 map of JapanActivity. Before the work starts, it shows a
 * loading dialog and stores it on the activity. In the background, it downloads the player's
 * crest, draws it over a half-transparent white 200 by 200 canvas, scales the result to 16 dp and
 * stores it as the activity's background_map. Afterwards it dismisses the dialog and adds a
 * 32-unit button for each country, marked by the country's player record or by the saved "country"
 * preference.
 */
package net.obdefen.myojiSengoku3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


public final class CastleMapTask extends AsyncTask {
    // 他のクラスのフィールドを呼び出せるように、呼び出し元のインスタンスを保持する。
	public final JapanActivity activity;
	/**
	 * Multiplier for castle_x, castle_y and the 32-unit button size; the crest step uses display
	 * density instead.
	 */
	public final float scale;
	public final FrameLayout container;

	/** コンストラクタ */
	public CastleMapTask(JapanActivity activity, float scale, FrameLayout container) {
		super();
		// 他のクラスのインスタンス
		this.activity = activity;
		this.scale = scale;
		this.container = container;
	}
	
	/** バックグラウンド処理をする */
	@Override
	public final Void doInBackground(Object[] params) {
		JapanActivity activity = this.activity;
		try {
			// Screen density, so 16 * density gives 16 dp; at density 2.0 the icon is 32 by 32
			// pixels.
			float currentScale = activity.getResources().getDisplayMetrics().density;
			
		    // Any network, decode or cast failure is swallowed and leaves
		    // activity.background_map as it was. The buttons below use whatever value it
		    // holds, possibly null.
		    InputStream kamonInputStream = new URL(activity.getText(R.string.castle_url).toString() + "game-site.example/images/kamon/" + activity.sengoku3_db.getDefaultValue("kamonId") + ".png").openStream();
			Drawable kamonDrawable;
			try {
				// The finally block closes the stream even when decoding throws.
				kamonDrawable = Drawable.createFromStream(kamonInputStream, "src");
			} finally {
				kamonInputStream.close();
			}
			Bitmap kamonImage = ((BitmapDrawable)kamonDrawable).getBitmap();
			Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Alpha 127 gives a roughly half-transparent white backdrop. The crest is drawn at the
			// top-left on top of it, and any part beyond 200 by 200 is cut off.
			canvas.drawARGB(127,255, 255, 255);
			canvas.drawBitmap(kamonImage, 0, 0, null);
			
		    Bitmap d = Bitmap.createScaledBitmap(bitmap, (int)(16 * currentScale), (int)(16 * currentScale), true);
			
			// Written on the background thread and read later by onPostExecute on the UI thread.
			activity.background_map = new BitmapDrawable(activity.getResources(), d);
		} catch (Exception e) {
			
		}
		return null;
	}

	/** バックグラウンド処理の後の処理をする */
	@Override
	public final void onPostExecute(Object param) {
		JapanActivity activity = this.activity;
		try {
			// Dismisses the dialog that onPreExecute stored on the activity.
			ProgressDialogFragment progressDialog = activity.dialog_builder;
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			
			ArrayList countries = activity.game_db.getCountriesByArea(1);
	
			Iterator it = countries.iterator();
			// 国ごとに城ボタンを配置する
			while(it.hasNext()){
				Map<String, Object> c = (Map<String, Object>) it.next();
				
				Button castleButton = new Button(activity);
	    		castleButton.setBackgroundResource(R.drawable.castle);
	    		// The button is stored in its country map, and all the maps reach every listener
	    		// through the countries list.
	    		c.put("castleButton", castleButton);
	    		
				float currentScale = scale;
				FrameLayout.LayoutParams params = 
					new FrameLayout.LayoutParams((int)(32 * currentScale), (int)(32 * currentScale));
						params.gravity = Gravity.TOP | Gravity.LEFT;
				// Margins position the button from the top-left; castle_x 100 at scale 1.5 gives a
				// 150-pixel left margin.
				params.setMargins((int)(Integer.parseInt(c.get("castle_x").toString()) * currentScale), (int)(Integer.parseInt(c.get("castle_y").toString()) * currentScale), 0, 0);
				
				castleButton.setLayoutParams(params);
				
				CountryClickListener listener = new CountryClickListener(this, c, countries, 2);
				castleButton.setOnClickListener(listener);
				
				// An empty map means the country has no player record. Kind "2" gets the crest and
				// a king icon, kind "3" a broken castle, and otherwise the country equal to the
				// "country" preference (default 0) gets the crest and a star.
				HashMap playerCountry = activity.sengoku3_db.getCountry(Integer.parseInt(c.get("country_id").toString()));
				if ((playerCountry.size() != 0) && (playerCountry.get("kind").toString().equals("2"))) {
		    		// If background_map is still null, only the right-hand icon shows.
		    		castleButton.setCompoundDrawablesWithIntrinsicBounds(activity.background_map, null, activity.getDrawable(R.drawable.king), null);
				} else if ((playerCountry.size() != 0) && (playerCountry.get("kind").toString().equals("3"))) {
		    		castleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.broken_castle, 0);
				} else if (Integer.parseInt(c.get("country_id").toString()) == activity.prefs.getInt("country", 0)) {
					castleButton.setCompoundDrawablesWithIntrinsicBounds(activity.background_map, null, activity.getDrawable(R.drawable.star), null);
				}

				container.addView(castleButton);
			}
		} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/** バックグラウンド処理を始める前の処理をする */
	@Override
	public final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so dialog_builder is set before
		// onPostExecute reads it.
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance("読込中。しばらくお待ち下さい…");
		this.activity.dialog_builder = progressDialog;
		progressDialog.show(activity.getSupportFragmentManager(), "Tag");
	}

}
