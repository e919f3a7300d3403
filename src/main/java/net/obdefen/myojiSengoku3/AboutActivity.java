/*
 * Shows the about screen: a WebView loaded with a bundled HTML asset and three buttons wired to
 * listeners that differ only in their int argument. Start-screen music plays from onResume and
 * pauses in onPause, and onStop checks the shared MusicPlayer state.
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;


import app.click.DialogResultListener;

public class AboutActivity extends AdActivity implements DialogResultListener {
	public static final int NONE = 0;
	public ProgressDialogFragment dialogManager;
	/**
	 * Each listener holds this activity, and the second argument selects what a click does: 0 for
	 * back, 1 for the site button and 2 for mail.
	 */
	public final AboutClickListener backListener = new AboutClickListener(this, 0);
	public final AboutClickListener siteListener = new AboutClickListener(this, 1);
	public final AboutClickListener mailListener = new AboutClickListener(this, 2);

	/**
	 * Both DialogResultListener callbacks ignore every request code on this screen.
	 */
	@Override
	public final void onCancelled(int requestCode) {
	}

	@Override
	public final void onResult(int requestCode, int result, Bundle extras) {
	}

	@Override
	public final void onStop() {
		super.onStop();
		// play is called with -1 here only when the music is paused (state 2), and with the screen's BGM in onResume.
		if (MusicPlayer.getInstance(this).state == 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}

	@Override
	public final void onCreate(Bundle aBundle) {
		super.onCreate(aBundle);
		this.setContentView(R.layout.about);
		((WebView) this.findViewById(R.id.webView)).loadUrl("file:///android_asset/html/about.html");
		((Button) this.findViewById(R.id.site)).setOnClickListener(this.siteListener);
		((Button) this.findViewById(R.id.mailbox)).setOnClickListener(this.mailListener);
		((Button) this.findViewById(R.id.back)).setOnClickListener(this.backListener);
	}

	@Override
	public final void onPause() {
		super.onPause();
		MusicPlayer.getInstance(this).pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		MusicPlayer.getInstance(this).play(R.raw.bgm_start);
	}
}
