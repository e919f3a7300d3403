// Stand-in for Google Mobile Ads' AppOpenAd: a(...) loads one and hands it to the callback on the
// main looper; b.a holds the full-screen callback; b(activity) shows it, and it closes at once.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class T5_2 {
    public final CallbackRelay b = new CallbackRelay();

    public static void a(Context context, String adUnitId, b2.f request, final d2.a_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.d(new T5_2());
            }
        });
    }

    public final void b(Activity activity) {
    }
}
