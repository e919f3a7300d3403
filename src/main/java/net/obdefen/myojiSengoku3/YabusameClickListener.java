/*
 * Handles the yabusame screen's buttons by mode. Mode 0 acts only when the activity's pointsText
 * is "0": it flips pointsText to "1", changes the attack button's background, and animates
 * arrowImage upward over one second, with a LaunchEndListener receiving the animation's events.
 * Any other mode cancels the countdown timer and returns to VillageActivity.
 */
package net.obdefen.myojiSengoku3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Timer;

public final class YabusameClickListener implements View.OnClickListener {
    public final int mode;
    public final YabusameActivity activity;
    public YabusameClickListener(YabusameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        YabusameActivity activity;
        switch (mode) {
            case 0:
                activity = this.activity;
                // pointsText works as a one-shot guard: once it is "1", mode 0 clicks do nothing
                // while it stays that way.
                if (activity.pointsText.equals("0")) {
                    activity.pointsText = "1";
                    final Button button0 = activity.findViewById(R.id.attackBtn);
                    button0.setBackgroundResource(R.drawable.olive);
                    final FrameLayout view0 = activity.findViewById(R.id.base_frame_layout);
                    // arrowImage moves up by the frame height minus the arrow height. For example,
                    // a 1200 px frame and a 200 px arrow give a translationY of -1000.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            activity.arrowImage,
                            "translationY",
                            new float[] {-((float)view0.getHeight() - (float)activity.arrowImage.getHeight())}
                    );

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animator);
                    animatorSet.setDuration(1000L);

                    // The listener is given this handler, the value 3 and button0, so it can reach
                    // the button when the animation ends.
                    animatorSet.addListener(new LaunchEndListener(this, 3, button0));
                    animatorSet.start();
                }
                break;
            default:
                activity = this.activity;
                Timer countdownTimer = activity.countdownTimer;
                // The timer is cancelled and set to null, so a second click skips the cancel.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    activity.countdownTimer = null;
                }

                Intent i = new Intent(activity, VillageActivity.class);
                activity.startActivity(i);
                activity.finish();
                break;
        }
    }
}
