// Stand-in for Google Mobile Ads internals (its flag values), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class J7 {
    public static J7 d = new J7();

    public Object q() {
        return "";
    }
}
