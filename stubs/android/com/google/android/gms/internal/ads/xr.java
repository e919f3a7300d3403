// Stand-in for ExoPlayer internals inside Google Mobile Ads (Util), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class xr {
    public static int a;
}
