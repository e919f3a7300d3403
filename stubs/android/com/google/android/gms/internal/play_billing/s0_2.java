// Stand-in for an ad SDK's click runnable (it checks the store link of a clicked ad, then opens it).
// The stand-in ads have nothing to open, so it does nothing.
package com.google.android.gms.internal.play_billing;

public final class s0_2 implements Runnable {
    public s0_2(Object owner, String url, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
