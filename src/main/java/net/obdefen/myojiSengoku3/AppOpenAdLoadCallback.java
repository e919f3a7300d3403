package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.T5_2;

import java.util.Date;

/** リスナ */
public final class AppOpenAdLoadCallback extends d2.a_2 {
    /**
     * Receives the loaded ad. A failed load leaves appOpenAd and loadTime at their previous
     * values.
     */
    public final AppOpenManager manager;

    public AppOpenAdLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    /**
     * Called when an app open ad has loaded.
     *
     * @param loaded the loaded app open ad.
     */
    @Override
    public void d(Object loaded) {
        T5_2 ad = (T5_2) loaded;
        manager.appOpenAd = ad;
        // Stored in epoch milliseconds alongside the ad it belongs to.
        manager.loadTime = (new Date()).getTime();
    }

    /**
     * Called when an app open ad has failed to load.
     *
     * @param loadAdError the error.
     */
    @Override
    public void b(LoadAdError loadAdError) {
    }
}
