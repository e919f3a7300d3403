// Stand-in for Google Mobile Ads internals (the debug gesture modes), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public enum Wm {
    NONE, SHAKE, FLICK
}
