/*
 * Removes a finished animation's image view from its layout, cancels the Timer stored under
 * "timer" in the shared per-target map, and drops that map from the owning activity's collection.
 * Mode 0 treats the owner as a HawkActivity and clears the entry from its targets; any other mode
 * treats it as a YabusameActivity and clears it from its list, so the mode must match the activity
 * passed in.
 */
package net.obdefen.myojiSengoku3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnimationCleanupListener extends AnimatorListenerAdapter {
    public final ImageView view;
    public final Map state;
    public final FrameLayout layout;
    public final AdActivity owner;
    public final int mode;
    public AnimationCleanupListener(AdActivity owner, FrameLayout layout, ImageView view, HashMap state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.layout = layout;
        this.view = view;
        this.state = state;
    }
    /**
     * The timer is cancelled before the map leaves the collection, so it cannot keep firing for a
     * target that is gone; a map with no "timer" entry is still removed.
     */
    @Override public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                layout.removeView(view);
                Map m0 = state;
                Timer timer0 = (Timer)m0.get("timer");
                if (timer0 != null)
                    timer0.cancel();
                ((HawkActivity)owner).targets.remove(m0);
                break;
            default:
                layout.removeView(view);
                Map m1 = state;
                Timer timer1 = (Timer)m1.get("timer");
                if (timer1 != null)
                    timer1.cancel();
                ((YabusameActivity)owner).list.remove(m1);
        }
    }
}
