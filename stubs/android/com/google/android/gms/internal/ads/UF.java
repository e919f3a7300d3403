// Stand-in for Google Mobile Ads internals (ExoPlayer's audio focus manager), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class UF {
    public kG c;

    public void a() {
    }

    public void b(int state) {
    }
}
