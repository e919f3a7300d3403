// Stand-in for Google Mobile Ads' AdLoadCallback: onAdLoaded(ad) when an ad has loaded,
// onAdFailedToLoad(error) when it failed.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
