/*
 * When the callback fires, casts its stored activity to the type the mode selects and passes it to
 * Yc.a, together with a fixed unit string, a newly built AdRequest and an AdLoadCallback carrying
 * the matching mode number.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Yc;

import callback.ActionCallback;

public final class AdLoadListener implements ActionCallback {
    public final int mode;
    public final AdActivity target;
    
    public AdLoadListener(AdActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public void onAction() {
        // The cast in each branch throws ClassCastException unless target really is the matching
        // subclass: mode 0 needs a CardActivity, mode 1 a HawkActivity, and any other value a
        // YabusameActivity.
        switch (mode) {
            case 0:
                CardActivity activity0 = (CardActivity)target;
                AdRequest.Builder adBuilder = new AdRequest.Builder();
                // Each branch passes its own number (0, 1, 2) to AdLoadCallback, so that
                // handler's mode stays in step with this one.
                Yc.a(activity0, "ca-app-pub-0000000000000000/0000000000", adBuilder.build(), new AdLoadCallback(activity0, 0));
                break;
            case 1:
                HawkActivity activity1 = (HawkActivity)target;
                AdRequest.Builder adBuilder1 = new AdRequest.Builder();
                Yc.a(activity1, "ca-app-pub-0000000000000000/0000000000", adBuilder1.build(), new AdLoadCallback(activity1, 1));
                break;
            // Any mode other than 0 or 1, negative values included, lands here and is handed to
            // AdLoadCallback as mode 2.
            default:
                YabusameActivity activity2 = (YabusameActivity)target;
                AdRequest.Builder adBuilder2 = new AdRequest.Builder();
                Yc.a(activity2, "ca-app-pub-0000000000000000/0000000000", adBuilder2.build(), new AdLoadCallback(activity2, 2));
                break;
        }
    }
}
