// Stand-in for Google Mobile Ads internals (the package-info signal reader), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class oz {
    public static n4_2 g(Context context, String packageName, String versionCode) {
        return null;
    }

    public static Object J(int code, String message, String domain) {
        return null;
    }
}
