/*
 * Plays the Sekigahara video from the app's raw resources in a VideoView and moves on through
 * CompletionNavigator when it ends. Sound is muted when the "music" preference is "0"; an unset
 * preference counts as "1", so sound plays. Muting is tried right away through the VideoView's
 * private player and again in the prepared callback, which then hands the player to
 * VideoStartListener.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.lang.reflect.Field;

public class SekigaharaMovieActivity extends AdActivity {

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_sekigahara_movie);

        //データベースをオープンする
        getResources().getAssets();
        GameDatabase masterDb = GameDatabase.getInstance(this);
        masterDb.getReadableDatabase();
        getResources().getAssets();
        Sengoku3Database saveDb = Sengoku3Database.getInstance(this);
        saveDb.getReadableDatabase();

        final VideoView movieView = (VideoView) findViewById(R.id.MovieView);

        //SharedPreferencesから各パラメータを取得する
        SharedPreferences settings = getSharedPreferences(getText(R.string.Data_Sengoku3).toString(), MODE_PRIVATE);

        final boolean musicOff = settings.getString("music","1").equals("0");
        if(musicOff){//音楽をオフにする
            try {
                //VideoView内部のMediaPlayerをリフレクションで取得して消音する
                Class<?> videoViewClass = Class.forName("android.widget.VideoView");
                // VideoView does not expose its MediaPlayer, so the private field is read by
                // reflection. If the lookup, the cast or the call fails, the exception is caught
                // and the volume is set once the video is prepared.
                Field mediaPlayerField = videoViewClass.getDeclaredField("mMediaPlayer");
                mediaPlayerField.setAccessible(true);
                MediaPlayer mediaPlayer = (MediaPlayer) mediaPlayerField.get(movieView);
                mediaPlayer.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The android.resource URI names the resource by type and entry, raw/sekigahara, under
        // this package.
        movieView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/sekigahara"));

        //準備できたら映像流すよ
        final MediaPlayer.OnPreparedListener startListener = new VideoStartListener(movieView, 1);
        movieView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The volume is set before the shared start listener runs, so playback begins
                // already silent.
                if (musicOff) {
                    mp.setVolume(0, 0);
                }
                startListener.onPrepared(mp);
            }
        });

        // 動画再生後に画面遷移
        movieView.setOnCompletionListener(new CompletionNavigator(this, 2));
    }
}
