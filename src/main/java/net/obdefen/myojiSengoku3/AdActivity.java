/*
 * Base activity for the game's screens, setting up each window and owning its banner ad. onCreate
 * opens the shared preferences, hides the title bar, goes fullscreen and routes the volume keys to
 * the music stream. onStart swaps the layout's adView placeholder for a banner built in code and
 * loads it. onPause, onResume and onDestroy pass the lifecycle on to that banner, and onResume
 * also hides it when the application's adState is not "0". prefs and prefsEditor exist only after
 * onCreate, so subclasses must call super.onCreate before using them.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public  abstract class AdActivity extends AppCompatActivity {

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public com.google.android.gms.ads.AdView adView;

	//コンテキストをラップする
	@Override
	public final void attachBaseContext(Context newBase) {
		// ViewPump builds its instance on first use and keeps it, so every later activity reuses
		// the same instance.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	/**
	 * Needs prefs, so it must run after onCreate. It tries the key as a long first; a value stored
	 * as another type makes getLong throw ClassCastException, and the value is then read as a
	 * string and parsed as a double. If that read also throws ClassCastException, the first
	 * exception's trace is printed.
	 */
	public final void readLastBootTime(){

		try{
			prefs.getLong("lastBootTime", 0);
		}catch(ClassCastException e){

			try{
				Double.parseDouble( prefs.getString("lastBootTime", "0") );
			}catch(ClassCastException x){

				e.printStackTrace();
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// After the first onStart, adView points at the banner built below, so a later onStart,
		// such as on return from another screen, keeps it instead of building a second one.
		if (this.adView != null) {
			return;
		}
		// If the layout has no view with this id, adView stays null and each later onStart looks
		// again.
		this.adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		if ( adView != null ){

			//	アダプティブバナーの場合.
			Bundle extras = new Bundle();
			// The collapsible extra is set only when the application flag is on and this is one of
			// the five listed screens; otherwise the extras bundle is sent empty.
			boolean showCollapsibleBanner = ((MyojiSengoku3Application) this.getApplication()).showCollapsibleBanner;
			if (showCollapsibleBanner) {
				if (this instanceof VillageDetailActivity || this instanceof JapanActivity
					|| this instanceof AsiaActivity || this instanceof EuropeActivity || this instanceof ResidentListActivity) {
					extras.putString("collapsible", "bottom");
				}
			}
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			final AdRequest adRequest = builder.build();

			// The XML placeholder is removed and a new AdView is created in code, so that the unit
			// id and adaptive size are set before loading; addView puts the new view at the end of
			// the same parent.
			ViewGroup layout = (ViewGroup) adView.getParent();
			layout.removeView(adView);
			adView = new com.google.android.gms.ads.AdView(this);

			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics( outMetrics );
			// The width is in dp: for example, 1080 pixels at density 3.0 gives 360. The int cast
			// below truncates any fraction.
			float density   = outMetrics.density;
			float widthPixels = outMetrics.widthPixels;
			float adWidth   = widthPixels/density;

			adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)adWidth));



			layout.addView(adView);
			adView.loadAd(adRequest);
		}

	}

	// View の画像を解放する
	public static final void cleanupView(View view) {
		// A null view is ignored. An exception is printed and stops the walk only below the view
		// where it was thrown, because each recursive call has its own catch.
		if (view == null) {
			return;
		}
		try {
			if (view instanceof ImageButton) {
				((ImageButton) view).setImageDrawable(null);
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			} else {
				if (view instanceof SeekBar) {
					((SeekBar) view).setProgressDrawable(null);
					((SeekBar) view).setThumb(null);
				}
			}
			view.setBackgroundDrawable(null);
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0, l = vg.getChildCount(); i < l; i++) {
					cleanupView(vg.getChildAt(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyFont(View view)
	{
		// Buttons are TextViews too, so they also get the font; the tree is walked depth first.
		if (view instanceof TextView) {
			//フォントを設定する
			CalligraphyUtils.applyFontToTextView(this, (TextView) view, "rounded-mplus-1p-heavy.ttf");
		}
		if (view instanceof ViewGroup) {
			//再帰的に調査していく
			for (int index = 0; index < ((ViewGroup)view).getChildCount(); index++) {
				applyFont(((ViewGroup)view).getChildAt(index));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before any content is set, and subclasses call
		// setContentView only after super.onCreate returns.
		super.onCreate(savedInstanceState);
		//タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The file name comes from the saves_key_v3 string, the same name other classes use to
		// open these preferences.
		prefs = getSharedPreferences( getText(R.string.saves_key_v3).toString() ,Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//音量コントロールボタンで端末の音量調節を可能にする
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
	}

	@Override
	public final Dialog onCreateDialog(int id)
	{
		 // Every id gets the same empty dialog with the MessageDialog style.
		 Dialog dialog = new Dialog(this, R.style.MessageDialog);

		return dialog;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items.
		return true;
	}

	//一時停止時処理
	@Override
	public void onPause() {
		// The banner is paused before super.onPause, and onResume resumes it only after
		// super.onResume.
		AdView currentAdView = this.adView;
		if(currentAdView != null) {
			currentAdView.pause();
		}

		super.onPause();
	}

	//再開時処理
	@Override
	public void onResume() {
		super.onResume();

		AdView currentAdView = this.adView;
		if(currentAdView != null) {
			currentAdView.resume();
		}
		try{
			// An adState other than "0" hides both the banner and its parent container; a null
			// adState throws here, and the exception is printed.
			if ( !((MyojiSengoku3Application) this.getApplication()).adState.equals("0") && this.adView != null){
				this.adView.setVisibility(View.GONE);
				((View) this.adView.getParent()).setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//破棄時処理
	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy.
		AdView currentAdView = this.adView;
		if(currentAdView != null) {
			currentAdView.destroy();
		}
		super.onDestroy();
	}

}
