// Stand-in for Google Mobile Ads' LoadAdError (and AdError): the stand-in ads always load, so none
// is ever made.
package com.google.android.gms.ads;

public final class LoadAdError {
}
