// Stand-in for Google Mobile Ads internals (a service holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class e6 {
    public e6(int kind) {
    }
}
