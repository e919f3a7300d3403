// Stand-in for ExoPlayer internals inside Google Mobile Ads (a decoder query error), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class qI extends Exception {
}
