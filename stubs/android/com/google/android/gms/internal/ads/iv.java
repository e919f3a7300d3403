// Stand-in for an ad measurement SDK's internals (a WebView bridge holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class iv extends gv {
}
