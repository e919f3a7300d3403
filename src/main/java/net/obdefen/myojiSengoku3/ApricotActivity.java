/*
 * Shows a gift message addressed by the surname stored under "myoji" in the flags preferences,
 * opens both databases for reading, and creates the background music player, which onDestroy stops
 * and releases. The mode value is kept across recreation through the saved instance state.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class ApricotActivity extends SeasonBaseActivity {

	public GameDatabase gameDb;
	public Sengoku3Database stateDb;
	public HashMap itemMap;
	public MediaPlayer bgmPlayer;
	public int mode;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apricot);

		// Defaults to 1 on a fresh launch or when the key is absent; otherwise it takes the value
		// that onSaveInstanceState wrote.
		mode = savedInstanceState != null ? savedInstanceState.getInt("mode", 1) : 1;
        Button button_back = (Button)findViewById(R.id.ok_button);
		button_back.setOnClickListener(  backClickListener  );
		
		getResources().getAssets();
		gameDb = GameDatabase.getInstance(this);
		gameDb.getReadableDatabase();
		getResources().getAssets();
		stateDb = Sengoku3Database.getInstance(this);
		stateDb.getReadableDatabase();

		// MediaPlayer.create returns null when creation fails, which is why onDestroy checks for
		// null.
		bgmPlayer = MediaPlayer.create(ApricotActivity.this, R.raw.season_bgm_apricot);
		SharedPreferences sp = getSharedPreferences( getText(R.string.pref_key_flags).toString(), MODE_PRIVATE );
		// With the empty default, the message begins directly with さま.
		String myoji = sp.getString("myoji", "");

		String stringValue = myoji + "さま。いつも村の運営ありがとうございます。日頃の感謝の印として村の梅の木で採れたものをお持ちしました。";
		TextView textViewMessage = (TextView) findViewById(R.id.eventText);
		textViewMessage.setText(stringValue);

		Button buttonOk = (Button) findViewById(R.id.ok_button);
		buttonOk.setOnClickListener(  backClickListener  );

	}

	@Override
	public void onDestroy() {
		if (bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer.release();
			// Nulling the field stops a second onDestroy call from releasing the player again.
			bgmPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Instance field initializers run during construction, before onCreate, so both listeners
	 * already exist when onCreate attaches backClickListener.
	 */
	public final ApricotClickListener backClickListener = new ApricotClickListener(this, 0);

    public final ApricotClickListener secondaryClickListener = new ApricotClickListener(this, 1);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mode", mode);
	}
}
