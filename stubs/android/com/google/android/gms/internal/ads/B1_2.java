// Stand-in for Google Mobile Ads internals (its HTTP stack), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class B1_2 {
    public B1_2(int kind) {
    }
}
