/*
 * Turns pinch gestures into an immediate scale change of a FrameLayout while keeping a zoom value
 * on the owning object. Mode 0 stores the zoom in an AsiaActivity and scales frameLayout1 inside a
 * View. Any other mode stores it in the scale field of the activity behind a
 * UserRegistClickListener and scales frame_counry_dialog inside a Dialog. The view's scale is the
 * reciprocal of the stored value, so a larger stored value draws the content smaller.
 */
package net.obdefen.myojiSengoku3;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public final class PinchZoomListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final KeyEvent.Callback view;
    public final Object target;
    public final int mode;
    public PinchZoomListener2(Object target, KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }
    @Override public final boolean onScale(ScaleGestureDetector detector) {
        PropertyValuesHolder scXHolder;
        PropertyValuesHolder scYHolder;
        PropertyValuesHolder pvh1;
        PropertyValuesHolder pvh2;
        ObjectAnimator set;
        FrameLayout view1;
        float pre_zoom;
        switch (mode) {
            case 0:
                // The change is 1 minus the step's scale factor. Spreading the fingers by 10%
                // gives a factor of 1.1, so zoom drops by 0.1, from 1.0 to 0.9 for example, and
                // the view grows from scale 1.0 to about 1.11.
                float scale = 1.0f - detector.getScaleFactor();
                AsiaActivity activity = (AsiaActivity) target;

                pre_zoom = activity.zoom;
                activity.zoom = activity.zoom + scale;
                // With zoom kept between 0.5 and 5, the view's scale stays between 2 and 0.2.
                if (activity.zoom < 0.5f) {
                    activity.zoom = 0.5f;
                }
                if (activity.zoom > 5f) {
                    activity.zoom = 5f;
                }
                view1 = ((View)view).findViewById(R.id.frameLayout1);
                scXHolder = PropertyValuesHolder.ofFloat("scaleX", 1 / pre_zoom, 1 / activity.zoom);
                scYHolder = PropertyValuesHolder.ofFloat("scaleY", 1 / pre_zoom, 1 / activity.zoom);
                // Pivots at 0,0 keep the top-left corner fixed while the view scales.
                pvh1 = PropertyValuesHolder.ofFloat("pivotX", 0f, 0f);
                pvh2 = PropertyValuesHolder.ofFloat("pivotY", 0f, 0f);
                set = ObjectAnimator.ofPropertyValuesHolder(view1, scXHolder, scYHolder, pvh1, pvh2);
                // A duration of zero applies the new scale at once instead of animating it.
                set.setDuration(0);
                set.start();
                return true;
            default:
                float scale1 = 1.0f - detector.getScaleFactor();
                UserRegistClickListener listener = (UserRegistClickListener) target;
                UserRegistActivity activity1 = listener.activity;

                pre_zoom = activity1.scale;
                activity1.scale = activity1.scale + scale1;
                // Here the range is 1.0 to 2.5, so the dialog content is never drawn larger than
                // its natural size and never smaller than 0.4 of it.
                if (activity1.scale < 1.0f) {
                    activity1.scale = 1.0f;
                }
                if (activity1.scale > 2.5f) {
                    activity1.scale = 2.5f;
                }
                view1 = ((Dialog)view).findViewById(R.id.frame_counry_dialog);
                scXHolder = PropertyValuesHolder.ofFloat("scaleX", 1 / pre_zoom, 1 / listener.activity.scale);
                scYHolder = PropertyValuesHolder.ofFloat("scaleY", 1 / pre_zoom, 1 / listener.activity.scale);
                pvh1 = PropertyValuesHolder.ofFloat("pivotX", 0f, 0f);
                pvh2 = PropertyValuesHolder.ofFloat("pivotY", 0f, 0f);
                set = ObjectAnimator.ofPropertyValuesHolder(view1, scXHolder, scYHolder, pvh1, pvh2);
                set.setDuration(0);
                set.start();
                return true;
        }
    }
}
