/*
 * Plays the ending video and promotes the player to office rank 301 if the stored rank is lower.
 * onCreate opens the game and Sengoku3 databases. It raises the officeRank preference when needed
 * and records the new rank, then plays raw/ending, muted when the music setting is "0". When the
 * video finishes, CompletionNavigator takes over.
 */
package net.obdefen.myojiSengoku3;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.lang.reflect.Field;

public class EndingActivity extends AdActivity {
	public GameDatabase gameDatabase;
	public Sengoku3Database sengokuDatabase;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		String rankText;
		super.onCreate(savedInstanceState);
		setContentView((int) R.layout.activity_ending);
		AssetManager assetMgr = getResources().getAssets();
		this.gameDatabase = GameDatabase.getInstance(this);
		SQLiteDatabase sqlDb = this.gameDatabase.getReadableDatabase();
		AssetManager assetMgr2 = getResources().getAssets();
		this.sengokuDatabase = Sengoku3Database.getInstance(this);
		SQLiteDatabase sqlDb2 = this.sengokuDatabase.getReadableDatabase();
		// prefs and prefsEditor are inherited from AdActivity; a missing officeRank counts as 0,
		// which yields an empty rank text.
		int myOfficeRank = prefs.getInt("officeRank", 0);
		if (myOfficeRank == 0) {
			this.gameDatabase.getOfficeRankName(0);
			rankText = "";
		} else {
			rankText = this.gameDatabase.getOfficeRankName(myOfficeRank);
		}
		// The rank is only ever raised: a stored value of 301 or more is left as it is, so
		// reaching the ending twice records the promotion once.
		if (prefs.getInt("officeRank", 0) < 301) {
			prefsEditor.putInt("officeRank", 301);
			// commit() writes synchronously, so the new rank is stored before it is looked up by
			// name and recorded in sengokuDatabase.
			prefsEditor.commit();
			String rankText2 = this.gameDatabase.getOfficeRankName(301);
			this.sengokuDatabase.insertOfficeRank(301, rankText2);
			x1_2.q("「", rankText2, "」に任命されました！", this.sengokuDatabase, "13");
		}
		VideoView videoView = findViewById(R.id.video);
		// With music set to "0", the VideoView's private mMediaPlayer field is muted through
		// reflection. If the lookup fails, the error is printed; the player is muted again once prepared.
		final boolean musicOff = getSharedPreferences(getText(R.string.prefsName).toString(), 0).getString("music", "1").equals("0");
		if (musicOff) {
			// Mute the video's internal MediaPlayer when music is turned off
			try {
				Field field = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
				field.setAccessible(true);
				MediaPlayer mp = (MediaPlayer) field.get(videoView);
				mp.setVolume(0.0f, 0.0f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/ending"));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Created once together with this listener and reused on every prepare.
			private final MediaPlayer.OnPreparedListener startListener = new VideoStartListener(videoView, 0);

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (musicOff) {
					// Volume is set before delegating to the start listener, and this applies to
					// whichever player instance is actually prepared.
					mp.setVolume(0.0f, 0.0f);
				}
				startListener.onPrepared(mp);
			}
		});
		videoView.setOnCompletionListener(new CompletionNavigator(this, 0));
	}
}
