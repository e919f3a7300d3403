// Stand-in for Google Mobile Ads internals (Volley's BasicNetwork), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.B1_2;
import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.z3_2;

public class P1_2 {
    public P1_2(B1_2 httpStack) {
    }

    public z3_2 d(B3_2 request) {
        return null;
    }
}
