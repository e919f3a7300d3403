// Stand-in for Google Mobile Ads internals (package-info signals), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class n4_2 {
    public boolean j0() {
        return false;
    }

    public boolean k0() {
        return false;
    }

    public String x0() {
        return "";
    }

    public n4_2 v0() {
        return this;
    }

    public boolean B() {
        return false;
    }

    public int z() {
        return 0;
    }
}
