// The app's full-screen content callbacks, merged into one class (kind = the screen that made
// it). Kind 1 is the app-open ad's (AppOpenManager); the other kinds are the screens' interstitials,
// whose stand-in reports nothing to them.
package com.google.ads.mediation;

import com.google.android.gms.ads.FullScreenContentCallback;

import net.obdefen.myojiSengoku3.AppOpenManager;

public final class d_2 extends FullScreenContentCallback {
    public final Object owner;
    public final int kind;

    public d_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (kind == 1) {
            AppOpenManager.isShowingAd = true;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A shown app-open ad is spent: the next one is loaded.
        if (kind == 1) {
            AppOpenManager manager = (AppOpenManager) owner;
            manager.appOpenAd = null;
            AppOpenManager.isShowingAd = false;
            manager.loadAd();
        }
    }
}
