// Stand-in for Google Mobile Ads internals (a Volley request queue), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import cache.DiskCache;
import com.google.android.gms.internal.measurement.P1_2;

public class C3_2 {
    public C3_2(DiskCache cache, P1_2 network) {
    }

    public void c() {
    }
}
