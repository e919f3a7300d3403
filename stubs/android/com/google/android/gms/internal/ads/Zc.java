// Stand-in for RecyclerView internals inside Google Mobile Ads (DefaultItemAnimator's change runner), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.ads;

public class Zc implements Runnable {
    public Zc(Object animator, Object changes, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
