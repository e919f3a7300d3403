// Stand-in for Google Mobile Ads internals (the maio adapter's close-button holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public final class Vy {
    public Object c;
}
