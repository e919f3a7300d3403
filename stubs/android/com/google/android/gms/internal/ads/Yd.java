// Stand-in for Google Mobile Ads internals (an ad web view), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class Yd {
}
