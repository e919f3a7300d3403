// Stand-in for Google Mobile Ads internals (ExoPlayer's audio focus listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class TF {
    public Object c;
}
