/*
 * Detaches targetView from a FrameLayout once its animation ends, and does nothing when the
 * animation starts or repeats. The frame is resolved from the owner by kind only at end time, not
 * at construction, so one class covers all nine branches of the switch.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Removes targetView from the owner's frame (layout_main in the battles, base_frame_layout for the
 * hawk and yabusame) when its animation ends. kind fixes the
 * owner's type: 4 expects a HawkActivity and any value outside 0 to 7 expects a YabusameActivity.
 * The rest expect a ClickDispatcher whose target has the matching listener
 * class, and a mismatch throws ClassCastException at animation end.
 */
public final class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    /**
     * Selects both the owner's cast and the frame id; being final, one instance always takes the
     * same branch.
     */
    public final int kind;
    /**
     * Either a ClickDispatcher whose target is a listener with an activity field, or the activity
     * itself for kind 4 and the default branch.
     */
    public final Object owner;
    /**
     * removeView leaves the frame unchanged if this view is not one of its direct children.
     */
    public final TextView targetView;

    public RemoveViewOnAnimationEnd(Object owner, TextView targetView, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.targetView = targetView;
    }

    /**
     * Eighteen empty hooks, nine for start (A to I) and nine for repeat (J to R); every branch of
     * both switches ends in one, so start and repeat have no effect for any kind.
     */
    private final void noOpA(Animation animation) {}
    private final void noOpB(Animation animation) {}
    private final void noOpC(Animation animation) {}
    private final void noOpD(Animation animation) {}
    private final void noOpE(Animation animation) {}
    private final void noOpF(Animation animation) {}
    private final void noOpG(Animation animation) {}
    private final void noOpH(Animation animation) {}
    private final void noOpI(Animation animation) {}
    private final void noOpJ(Animation animation) {}
    private final void noOpK(Animation animation) {}
    private final void noOpL(Animation animation) {}
    private final void noOpM(Animation animation) {}
    private final void noOpN(Animation animation) {}
    private final void noOpO(Animation animation) {}
    private final void noOpP(Animation animation) {}
    private final void noOpQ(Animation animation) {}
    private final void noOpR(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The frame is looked up only when the animation ends, so the owner's activity must still
        // contain it then. Otherwise findViewById gives null and removeView throws.
        switch (kind) {
            // Cases 0 to 3, 5 and 6 share one shape: cast the dispatcher's target to that kind's
            // listener class and remove the view from its activity's layout_main.
            case 0: {
                AsiaBattleButtonListener ownder = (AsiaBattleButtonListener)((ClickDispatcher)owner).target;
                ((FrameLayout) ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 1: {
                BattleButtonListener2 ownder = (BattleButtonListener2)((ClickDispatcher)owner).target;
                ((FrameLayout) ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 2: {
                ChinaBattleClickListener ownder = (ChinaBattleClickListener)((ClickDispatcher)owner).target;
                ((FrameLayout)ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 3: {
                ButtonClickHandler ownder = (ButtonClickHandler)((ClickDispatcher)owner).target;
                ((FrameLayout)ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 4: {
                HawkActivity ownder = (HawkActivity)owner;
                ((FrameLayout)ownder.findViewById(R.id.base_frame_layout)).removeView(targetView);
                return;
            }
            case 5: {
                BattleButtonListener ownder = (BattleButtonListener)((ClickDispatcher)owner).target;
                ((FrameLayout)ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 6: {
                RomaBattleButtonListener ownder = (RomaBattleButtonListener)((ClickDispatcher)owner).target;
                ((FrameLayout)ownder.activity.findViewById(R.id.layout_main)).removeView(targetView);
                return;
            }
            case 7: {
                // Unlike the other dispatcher cases, kind 7 removes from base_frame_layout, so its
                // activity's layout must define that id.
                BattleResultClickListener ownder = (BattleResultClickListener)((ClickDispatcher)owner).target;
                ((FrameLayout)ownder.activity.findViewById(R.id.base_frame_layout)).removeView(targetView);
                return;
            }
            // Any kind not matched above, negatives and values over 7 included, lands here.
            default: {
                YabusameActivity ownder = (YabusameActivity)owner;
                ((FrameLayout)ownder.findViewById(R.id.base_frame_layout)).removeView(targetView);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Each branch calls an empty method, so a repeating animation never removes the view;
        // removal waits for the end event.
        switch (kind) {
            case 0:
                noOpJ(animation);
                break;
            case 1:
                noOpK(animation);
                break;
            case 2:
                noOpL(animation);
                break;
            case 3:
                noOpM(animation);
                break;
            case 4:
                noOpN(animation);
                break;
            case 5:
                noOpO(animation);
                break;
            case 6:
                noOpP(animation);
                break;
            case 7:
                noOpQ(animation);
                break;
            default:
                noOpR(animation);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Start events are ignored for every kind as well; the view stays attached while it
        // animates.
        switch (kind) {
            case 0:
                noOpA(animation);
                break;
            case 1:
                noOpB(animation);
                break;
            case 2:
                noOpC(animation);
                break;
            case 3:
                noOpD(animation);
                break;
            case 4:
                noOpE(animation);
                break;
            case 5:
                noOpF(animation);
                break;
            case 6:
                noOpG(animation);
                break;
            case 7:
                noOpH(animation);
                break;
            default:
                noOpI(animation);
        }
    }
}
