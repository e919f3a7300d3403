/*
 * Plays the bundled raw/unity_japan video. When the activity is created it raises the stored
 * office rank to at least 297 and records that rank in the game database. Playback is muted when
 * the music preference is "0", by setting the volume in the prepared callback before
 * VideoStartListener with code 3 starts the video. When playback ends, CompletionNavigator with
 * code 4 takes over. prefs and prefsEditor come from AdActivity.
 */
package net.obdefen.myojiSengoku3;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.lang.reflect.Field;

public class UnityJapanActivity extends AdActivity {


	public Sengoku3Database gameDatabase;
	public GameDatabase officeDatabase;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unity_japan);

		AssetManager assetManager = getResources().getAssets();
		officeDatabase = GameDatabase.getInstance(UnityJapanActivity.this);
		SQLiteDatabase unityDB = officeDatabase.getReadableDatabase();
		assetManager = getResources().getAssets();
		gameDatabase = Sengoku3Database.getInstance(UnityJapanActivity.this);
		SQLiteDatabase userDB = gameDatabase.getReadableDatabase();

		int initScoreBound = prefs.getInt("officeRank", 0);

		String name = officeDatabase.getOfficeRankName(initScoreBound);
		// The rank only moves up: a stored 250 becomes 297 and is recorded, while 300 stays
		// unchanged.
		if(prefs.getInt("officeRank", 0) < 297){
			prefsEditor.putInt("officeRank",297);
			// commit is synchronous, so the preference is written before the rank row is inserted.
			prefsEditor.commit();
			String rankName = officeDatabase.getOfficeRankName(297);
			gameDatabase.insertOfficeRank(297, rankName);
			com.google.android.gms.internal.play_billing.x1_2.q("「", rankName, "」に任命されました！", gameDatabase, "13");
		}


		final VideoView videoView = (VideoView)findViewById(R.id.myVideo);
		String pasRes = getSharedPreferences(getText(R.string.pref_file).toString(), MODE_PRIVATE).getString("music", "1");
		// music "0" means off, with "1" as the default. Muting is applied to the player once it is
		// prepared; the reflection attempt on mMediaPlayer only prints any failure.
		if(pasRes.equals("0")){//おんおふ
			try {
				Class cls = Class.forName("android.widget.VideoView");  
				Field field = cls.getDeclaredField("mMediaPlayer");      
				field.setAccessible(true);    

				MediaPlayer mp = (MediaPlayer)field.get(videoView);  
				mp.setVolume(0.0f,0.0f);
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
		videoView.setVideoURI(Uri.parse("android.resource://" 
				+ getPackageName() + "/raw/unity_japan"));
		final MediaPlayer.OnPreparedListener startListener = new VideoStartListener(videoView,3);
		// Final so that the anonymous prepared listener can capture it.
		final boolean muted = pasRes.equals("0");
		videoView
		.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Muting the prepared player here applies whatever happened in the reflection
				// attempt above.
				if(muted){
					mp.setVolume(0.0f,0.0f);
				}
				// Hands off to VideoStartListener only after the volume is set.
				startListener.onPrepared(mp);
			}
		});

		// CompletionNavigator with code 4 handles the end of playback.
		videoView.setOnCompletionListener(new CompletionNavigator( this, 4));



	}

}
