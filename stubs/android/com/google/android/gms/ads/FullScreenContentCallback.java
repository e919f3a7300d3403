// Stand-in for Google Mobile Ads' FullScreenContentCallback: a full-screen ad reports to it when
// it shows and when it is closed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
