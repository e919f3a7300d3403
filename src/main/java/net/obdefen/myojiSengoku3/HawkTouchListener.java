/*
 * Forwards every touch on its view to the given GestureDetector and reports the detector's answer
 * as whether the event was consumed.
 */
package net.obdefen.myojiSengoku3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class HawkTouchListener implements View.OnTouchListener {
    public final HawkActivity activity;
    public final GestureDetector gestureDetector;
    public HawkTouchListener(HawkActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.gestureDetector = detector;
    }
    @Override public final boolean onTouch(View v, MotionEvent e) {
        if (activity.gameFinal) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
            }

        }
        // This line runs whether or not gameFinal is set, so gestures are still detected after the
        // game ends.
        return gestureDetector.onTouchEvent(e);
    }
}
