// Stand-in for the relay inside Google Mobile Ads' full-screen ads that holds the app's
// FullScreenContentCallback (field a).
package com.google.android.gms.internal.ads;

public final class CallbackRelay {
    public b2.t_2 a;
}
