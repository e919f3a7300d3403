package net.obdefen.myojiSengoku3;

import com.google.android.gms.internal.ads.Yc;

import callback.ActionCallback;

/**
 * Loads an ad for the activity chosen by mode: 0 is CardActivity, 1 is HawkActivity, and anything
 * else is YabusameActivity. The target must be of that type or the cast throws.
 */
public final class AdLoadListener implements ActionCallback {
    public final int mode;
    public final AdActivity target;
    
    public AdLoadListener(AdActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public void onAction() {
        switch (mode) {
            case 0:
                CardActivity activity0 = (CardActivity)target;
                S2.j_2 adBuilder = new S2.j_2(18);
                // Each branch passes its own number (0, 1, 2) to AdLoadCallback, so that
                // handler's mode stays in step with this one.
                Yc.a(activity0, "ca-app-pub-0000000000000000/0000000000", new b2.f(adBuilder), new AdLoadCallback(activity0, 0));
                break;
            case 1:
                HawkActivity activity1 = (HawkActivity)target;
                S2.j_2 adBuilder1 = new S2.j_2(18);
                Yc.a(activity1, "ca-app-pub-0000000000000000/0000000000", new b2.f(adBuilder1), new AdLoadCallback(activity1, 1));
                break;
            default:
                YabusameActivity activity2 = (YabusameActivity)target;
                S2.j_2 adBuilder2 = new S2.j_2(18);
                Yc.a(activity2, "ca-app-pub-0000000000000000/0000000000", new b2.f(adBuilder2), new AdLoadCallback(activity2, 2));
                break;
        }
    }
}
