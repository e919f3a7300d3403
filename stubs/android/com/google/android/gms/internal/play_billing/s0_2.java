// Stand-in for maio SDK internals (a market-check task), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.gms.internal.play_billing;

public class s0_2 implements Runnable {
    public s0_2(Object owner, String url, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
