// Stand-in for Google Mobile Ads internals (a flag holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class Vv {
    public static int d;
}
