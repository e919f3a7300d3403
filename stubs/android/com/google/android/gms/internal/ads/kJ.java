// Stand-in for ExoPlayer internals inside Google Mobile Ads (SequenceableLoader), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public interface kJ {
    long g();

    long f();

    void i(long positionUs);

    boolean m(xG info);

    boolean q();

    void a(long positionUs);
}
