package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.T5_2;

import java.util.Date;

/** リスナ */
public final class AppOpenAdLoadCallback extends AdLoadCallback<T5_2> {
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
     * @param ad the loaded app open ad.
     */
    @Override
    public void onAdLoaded(T5_2 ad) {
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
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
