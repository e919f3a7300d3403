// Stand-in for Google Mobile Ads internals (ExoPlayer's player), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class nG {
    public void C(int playWhenReady, int reason, int state) {
    }

    public int n() {
        return 0;
    }
}
