// Stand-in for the relay inside Google Mobile Ads' full-screen ads that holds the app's
// FullScreenContentCallback (field a).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class CallbackRelay {
    public FullScreenContentCallback a;
}
