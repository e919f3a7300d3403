package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.x_2;

/**
 * The app's background music: one looping player for the whole app. play(resId) plays a raw
 * track, play(-1) stops it, pause() pauses it when a screen leaves; a paused track is stopped
 * after 5 s unless the next screen plays it again.
 * state: 0 stopped, 1 playing, 2 paused.
 */
public final class MusicPlayer {
    public static MusicPlayer instance;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer player;
    public int state;
    public int trackId;

    public MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public final void play(int resId) {
        if (resId == -1 || !context.getSharedPreferences(context.getText(R.string.PrefName).toString(), 0).getString("music", "1").equals("1")) {
            // 停止、または音楽がオフ
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            state = 0;
            trackId = 0;
            return;
        }
        if (player != null && trackId == resId) {
            if (state != 1) {
                player.start();
                state = 1;
            }
            return;
        }
        play(-1);
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setLooping(true);
        player.start();
        trackId = resId;
        state = 1;
    }

    public final void pause() {
        if (player != null && state == 1) {
            player.pause();
            state = 2;
            new Thread(new x_2(this, 23)).start();
        }
    }
}
