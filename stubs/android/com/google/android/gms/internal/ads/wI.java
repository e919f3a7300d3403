// Stand-in for ExoPlayer internals inside Google Mobile Ads (MediaSource), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public interface wI {
    OI b(PI id, QJ allocator, long startPositionUs);

    void r();
}
