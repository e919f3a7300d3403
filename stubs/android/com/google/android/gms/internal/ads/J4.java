// Stand-in for Google Mobile Ads internals (the ad click signals), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

public class J4 {
    public J4 b;

    public static Uri d(Uri uri, String signals) throws K4_2 {
        return uri;
    }

    public String e(Context context) {
        return "";
    }

    public void a(MotionEvent event) {
    }
}
