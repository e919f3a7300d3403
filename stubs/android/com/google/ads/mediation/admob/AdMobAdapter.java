// Stand-in for Google Mobile Ads' AdMobAdapter: its class names the network whose extras an ad
// request carries (AdRequest.Builder.addNetworkExtrasBundle).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
