// Stand-in for Google Mobile Ads' InterstitialAd: a(...) loads one and hands it to the callback on
// the main looper; b sets the full-screen callback; c(activity) shows it, and it closes at once.
package m2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class a_2 {
    public FullScreenContentCallback callback;

    public static void a(Context context, String adUnitId, com.google.android.gms.ads.AdRequest request, final d2.a_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.d(new a_2());
            }
        });
    }

    public final void b(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public final void c(Activity activity) {
    }
}
