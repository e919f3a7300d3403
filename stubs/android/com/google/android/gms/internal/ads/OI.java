// Stand-in for ExoPlayer internals inside Google Mobile Ads (MediaPeriod), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public interface OI extends kJ {
    void c();

    long j();

    pJ e();

    long k(long positionUs, RG parameters);

    void h(NI callback, long positionUs);

    long n(HJ[] selections, boolean[] retainFlags, jJ[] streams, boolean[] resetFlags, long positionUs);

    long b(long positionUs);
}
