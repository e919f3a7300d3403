// Stand-in for ExoPlayer internals inside Google Mobile Ads (Format), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class r0_2 {
    public String m;
}
