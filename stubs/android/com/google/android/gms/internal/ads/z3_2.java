// Stand-in for Google Mobile Ads internals (a Volley response), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class z3_2 {
}
