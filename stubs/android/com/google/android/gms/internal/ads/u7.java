// Stand-in for Google Mobile Ads internals (its flags), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class u7 {
    public static r7 g4 = new r7();
}
