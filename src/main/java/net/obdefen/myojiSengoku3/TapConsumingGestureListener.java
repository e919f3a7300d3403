/*
 * Gesture listener that marks every press and double tap as handled.
 */
package net.obdefen.myojiSengoku3;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapConsumingGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onDown(final MotionEvent event) {
        // Returning true here lets GestureDetector go on to report the taps that follow this
        // press.
        return true;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        return true;
    }
}
