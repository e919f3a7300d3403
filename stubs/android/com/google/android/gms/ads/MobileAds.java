// Stand-in for Google Mobile Ads' MobileAds: a(context, listener) is initialize; the listener is
// told on the main looper that the SDK is ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callback.ActionCallback;

public final class MobileAds {
    private MobileAds() {
    }

    public static void a(Context context, final ActionCallback listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAction();
            }
        });
    }
}
