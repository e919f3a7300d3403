// Stand-in for Google Mobile Ads' RewardedAd: a(...) loads one and hands it to the callback on the
// main looper; show(activity, listener) plays it, and the reward reaches the listener on the main
// looper. c.a holds the full-screen callback.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

import rewards.ActivityListener;

public final class Yc {
    public final CallbackRelay c = new CallbackRelay();

    public static void a(Context context, String adUnitId, AdRequest request, final AdLoadCallback<Yc> loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new Yc());
            }
        });
    }

    public final void show(Activity activity, final ActivityListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardEarned(new M4_2());
            }
        });
    }
}
