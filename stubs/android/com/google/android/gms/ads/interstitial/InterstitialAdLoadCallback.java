// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the load callback that
// InterstitialAd.load hands its ad to.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
