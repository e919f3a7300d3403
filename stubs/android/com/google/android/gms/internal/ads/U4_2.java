// Stand-in for Google Mobile Ads internals (the package-info signal task), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class U4_2 {
    public Context a;
    public ExecutorService b;
    public n4_2 j;
    public Future k;
    public boolean n;
}
