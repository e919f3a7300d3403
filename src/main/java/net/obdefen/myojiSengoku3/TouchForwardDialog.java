/*
 * Lets each touch reach the dialog's own views first, then the scale detector of the owner
 * listener's activity, and always reports the event as unconsumed.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public final class TouchForwardDialog extends Dialog {
    public final UserRegistClickListener owner;

    public TouchForwardDialog(UserRegistClickListener listener, Context context) {
        super(context);
        this.owner = listener;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        super.dispatchTouchEvent(motionEvent);
        this.owner.activity.scaleDetector.onTouchEvent(motionEvent);

        return false;
    }
}
