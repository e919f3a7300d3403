// Stand-in for ExoPlayer internals inside Google Mobile Ads (MediaPeriod.Callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public interface NI {
    void l(OI period);

    void d(kJ loader);
}
