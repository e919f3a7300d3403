// Stand-in for Google Mobile Ads internals (ExoPlayer's audio focus callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class kG {
    public nG a;
}
