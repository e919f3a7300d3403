package com.google.android.gms.internal.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.x_2;

import net.obdefen.myojiSengoku3.R;

/**
 * The app's background music (despite the package name, not an ad class): one looping player
 * for the whole app. g(resId) plays a raw track, g(-1) stops it, i() pauses it when a screen
 * leaves; a paused track is stopped after 5 s unless the next screen plays it again.
 * d: 0 stopped, 1 playing, 2 paused.
 */
public final class Pm {
    public static Pm instance;
    public final Context a;
    public final Handler b = new Handler(Looper.getMainLooper());
    public MediaPlayer c;
    public int d;
    public int f;

    public Pm(Context context) {
        this.a = context.getApplicationContext();
    }

    public static synchronized Pm e(Context context) {
        if (instance == null) {
            instance = new Pm(context);
        }
        return instance;
    }

    public final void g(int resId) {
        if (resId == -1 || !a.getSharedPreferences(a.getText(R.string.PrefName).toString(), 0).getString("music", "1").equals("1")) {
            // 停止、または音楽がオフ
            if (c != null) {
                c.stop();
                c.release();
                c = null;
            }
            d = 0;
            f = 0;
            return;
        }
        if (c != null && f == resId) {
            if (d != 1) {
                c.start();
                d = 1;
            }
            return;
        }
        g(-1);
        c = MediaPlayer.create(a, resId);
        if (c == null) {
            return;
        }
        c.setLooping(true);
        c.start();
        f = resId;
        d = 1;
    }

    public final void i() {
        if (c != null && d == 1) {
            c.pause();
            d = 2;
            new Thread(new x_2(this, 23)).start();
        }
    }
}
