// Stand-in for Google Mobile Ads internals (an ad view holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class Xd {
    public Yd p;
}
