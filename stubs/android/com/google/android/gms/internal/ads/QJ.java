// Stand-in for ExoPlayer internals inside Google Mobile Ads (Allocator), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class QJ {
}
