// Stand-in for RecyclerView internals inside Google Mobile Ads (DefaultItemAnimator's addition runner), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class qg implements Runnable {
    public qg(Object animator, Object additions) {
    }

    @Override
    public void run() {
    }
}
