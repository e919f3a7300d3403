// Stand-in for Google Mobile Ads internals (a Volley request), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class B3_2 {
    public int b;
    public String c;
}
