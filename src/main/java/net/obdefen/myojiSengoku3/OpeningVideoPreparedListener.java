package net.obdefen.myojiSengoku3;

import android.media.MediaPlayer;
import android.widget.VideoView;

import java.lang.reflect.Field;

/**
 * Starts the opening video once it is prepared. The video is muted when the "music" preference is
 * "0".
 */
public final class OpeningVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final OpeningActivity activity;
    final VideoView videoView;

    public OpeningVideoPreparedListener(OpeningActivity openingActivity, VideoView videoView) {
        this.activity = openingActivity;
        this.videoView = videoView;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.videoView.start();
        // "music" defaults to "1", so a missing preference leaves the sound on.
        if (this.activity.getSharedPreferences(this.activity.getText(R.string.sharedPreferencesModeTwoOrMore).toString(), 0).getString("music", "1").equals("0")) {
            // Mute the video by reaching the VideoView's internal MediaPlayer.
            try {
                // The field is looked up by name through reflection. If the lookup fails, the
                // exception is printed and the passed player is muted instead.
                Field declaredField = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
                declaredField.setAccessible(true);
                ((MediaPlayer) declaredField.get(this.videoView)).setVolume(0.0F, 0.0F);
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.setVolume(0.0F, 0.0F);
            }
        }
    }
}
