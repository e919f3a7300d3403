/*
 * Shows an event screen: it sets the layout, binds the OK button, opens both game databases,
 * prepares a BGM player and fills the event text from the saved-data preferences.
 * SeasonBaseActivity.onCreate runs first, so the base class's fields are set before this class
 * adds its own. currentPage survives recreation through the saved instance state.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

public class RomaEnvoyActivity extends SeasonBaseActivity {
	public int currentPage = 1;
	
	public MediaPlayer bgmPlayer;
	public GameDatabase userDbHelper;
	public Sengoku3Database gameDbHelper2;
	
	public final RomaEnvoyClickListener okClickListener = new RomaEnvoyClickListener(this, 0);
	public final RomaEnvoyClickListener cancelClickListener = new RomaEnvoyClickListener(this, 1);
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roma_envoy);
		
		final Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(okClickListener);
		
		// Falls back to 1 both on a fresh start and when the bundle lacks the "currentPage" key
		// that onSaveInstanceState writes.
		currentPage = savedInstanceState != null ? savedInstanceState.getInt("currentPage", 1) : 1;
		
		getResources().getAssets();
		userDbHelper = GameDatabase.getInstance(this);
		// getReadableDatabase opens, and if needed creates, each database file now rather than on
		// the first query.
		userDbHelper.getReadableDatabase();
		getResources().getAssets();
		gameDbHelper2 = Sengoku3Database.getInstance(this);
		gameDbHelper2.getReadableDatabase();
		// MediaPlayer.create returns null when the player can't be created, which is why onDestroy
		// checks for null before release.
		bgmPlayer = MediaPlayer.create(this, R.raw.oukoku);
		
		final String string = getText(R.string.saveData).toString();
		final SharedPreferences settings = getSharedPreferences(string, MODE_PRIVATE);
		
		final TextView infoTextView = (TextView) findViewById(R.id.eventText);
		infoTextView.setText(x1_2.h(settings, "myoji", "",
				new StringBuilder("よく我々の侵略を防いだな。"),
				"を日本国王と認め貿易をしてやろう。次はぜひ、ローマへ攻め込んで来るがよい、ハハハ"));
	}
	
	@Override
	public void onDestroy() {
		if (bgmPlayer != null) {
			// Release frees the player's native resources; nulling the field keeps a later pass
			// from releasing it twice.
			bgmPlayer.release();
			bgmPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentPage", currentPage);
	}
}
