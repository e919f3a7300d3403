/*
 * Ad-load callback whose constructor code chooses one of three handlers, and each handler ignores
 * the LoadAdError it receives.
 */
package net.obdefen.myojiSengoku3;

import ads.AdCallback;

import com.google.android.gms.ads.LoadAdError;

public final class BridgeListener extends AdCallback {
    public final int code;

    public BridgeListener(int n) {
        super();
        code = n;
    }

    @Override
    public final void onAdReady(LoadAdError networkTag) {
        // Codes 0 and 1 each have their own handler, and any other value goes to onRelease.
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

    private void onPrepare(LoadAdError adError) {
    }

    private void onFinish(LoadAdError adError) {
    }

    private void onRelease(LoadAdError adError) {
    }
}
