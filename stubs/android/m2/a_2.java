// Stand-in for Google Mobile Ads' InterstitialAd: a(...) loads one and hands it to the callback on
// the main looper; b sets the full-screen callback; c(activity) shows it, and it closes at once.
package m2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public b2.t_2 callback;

    public static void a(Context context, String adUnitId, com.google.android.gms.ads.AdRequest request, final d2.a_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.d(new a_2());
            }
        });
    }

    public final void b(b2.t_2 callback) {
        this.callback = callback;
    }

    public final void c(Activity activity) {
    }
}
