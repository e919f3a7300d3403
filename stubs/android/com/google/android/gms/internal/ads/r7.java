// Stand-in for Google Mobile Ads internals (a flag), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class r7 {
}
