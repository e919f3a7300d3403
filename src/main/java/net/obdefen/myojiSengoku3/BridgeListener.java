package net.obdefen.myojiSengoku3;

import ads.AdCallback;

/**
 * Routes the ad callback to one of three handlers by code: 0, 1, or any other value. All three
 * handlers are currently empty.
 */
public final class BridgeListener extends AdCallback {
    public final int code;

    public BridgeListener(int n) {
        super();
        code = n;
    }

    @Override
    public final void onAdReady(b2.j_2 networkTag) {
        switch (this.code) {
            case 0:
                onPrepare(networkTag);
                return;
            case 1:
                onFinish(networkTag);
                return;
            default:
                onRelease(networkTag);
                return;
        }
    }

    private void onPrepare(b2.j_2 adError) {
    }

    private void onFinish(b2.j_2 adError) {
    }

    private void onRelease(b2.j_2 adError) {
    }
}
