/*
 * Turns pinch gestures into map zoom for four screens chosen by mode: 0 is EuropeActivity, 1 is
 * JapanActivity, 2 is SekigaharaActivity and any other value is VillageActivity. Each branch keeps
 * a zoom divisor on its activity, changes it by the gesture and clamps it. It then rescales a map
 * FrameLayout to 1 over that divisor at once, anchored at its top-left corner. The activity passed
 * in must be of the class its mode expects, or the cast throws.
 */
package net.obdefen.myojiSengoku3;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final int mode;
    public final SeasonBaseActivity activity;

    public PinchZoomListener(SeasonBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
    	switch(this.mode){
    		case 0:
    		{
                // Spreading the fingers gives a factor above 1, so the divisor shrinks and the map
                // grows. For example, density 1.0 with factor 1.1 becomes 0.9, and the view scale
                // goes from 1.0 to about 1.11. The step is added on each event rather than
                // multiplied.
                float scaleMultiple = 1.0F - detector.getScaleFactor();
    			EuropeActivity act = (EuropeActivity)this.activity;
    			float prevDensity = act.density;
    			act.density += scaleMultiple;
    			// Clamped to 0.5..5.0, so the map is shown between 2x and 0.2x of its natural
    			// size.
    			if (act.density < 0.5F) {
    				act.density = 0.5F;
    			}
    			if (act.density > 5.0F) {
    				act.density = 5.0F;
    			}
    			// Animating from the old scale to the new one with zero duration applies the new
    			// size at once; pivots of 0 keep the top-left corner in place.
    			ObjectAnimator objectanimator = ObjectAnimator.ofPropertyValuesHolder(
    					(FrameLayout) this.activity.findViewById(R.id.position_marker_map), new PropertyValuesHolder[]{
    							PropertyValuesHolder.ofFloat("scaleX", 1.0F / prevDensity, 1.0F / act.density),
    							PropertyValuesHolder.ofFloat("scaleY", 1.0F / prevDensity, 1.0F / act.density),
    							PropertyValuesHolder.ofFloat("pivotX", 0.0F, 0.0F),
    							PropertyValuesHolder.ofFloat("pivotY", 0.0F, 0.0F)
    					}
    					);
    			objectanimator.setDuration(0L);
    			objectanimator.start();
    			// Returning true tells the detector the event was used, so the next factor is
    			// measured from this event rather than accumulated.
    			return true;
    		}
    		case 1:
    		{
                float scaleMultiple = 1.0F - detector.getScaleFactor();
    			JapanActivity act = (JapanActivity)this.activity;
    			float prevZoom = act.current_zoom;
    			// Same rule as mode 0, applied to current_zoom.
    			act.current_zoom += scaleMultiple;
    			if (act.current_zoom < 0.5F) {
    				act.current_zoom = 0.5F;
    			}
    			if (act.current_zoom > 5.0F) {
    				act.current_zoom = 5.0F;
    			}
    			ObjectAnimator objectanimator = ObjectAnimator.ofPropertyValuesHolder(
    					(FrameLayout) this.activity.findViewById(R.id.position_marker_map), new PropertyValuesHolder[]{
    							PropertyValuesHolder.ofFloat("scaleX", 1.0F / prevZoom, 1.0F / act.current_zoom),
    							PropertyValuesHolder.ofFloat("scaleY", 1.0F / prevZoom, 1.0F / act.current_zoom),
    							PropertyValuesHolder.ofFloat("pivotX", 0.0F, 0.0F),
    							PropertyValuesHolder.ofFloat("pivotY", 0.0F, 0.0F)
    					}
    					);
    			objectanimator.setDuration(0L);
    			objectanimator.start();
    			return true;
    		}
    		case 2:
    		{
                float scaleMultiple = 1.0F - detector.getScaleFactor();
    			SekigaharaActivity act = (SekigaharaActivity)this.activity;
    			float prevMapScale = act.mapViewMatrix;
    			// Same rule again, applied to mapViewMatrix.
    			act.mapViewMatrix += scaleMultiple;
    			if (act.mapViewMatrix < 0.5F) {
    				act.mapViewMatrix = 0.5F;
    			}
    			if (act.mapViewMatrix > 5.0F) {
    				act.mapViewMatrix = 5.0F;
    			}
    			ObjectAnimator objectanimator = ObjectAnimator.ofPropertyValuesHolder(
    					(FrameLayout) this.activity.findViewById(R.id.position_marker_map), new PropertyValuesHolder[]{
    							PropertyValuesHolder.ofFloat("scaleX", 1.0F / prevMapScale, 1.0F / act.mapViewMatrix),
    							PropertyValuesHolder.ofFloat("scaleY", 1.0F / prevMapScale, 1.0F / act.mapViewMatrix),
    							PropertyValuesHolder.ofFloat("pivotX", 0.0F, 0.0F),
    							PropertyValuesHolder.ofFloat("pivotY", 0.0F, 0.0F)
    					}
    					);
    			objectanimator.setDuration(0L);
    			objectanimator.start();
    			return true;
    		}
    		default:
    		{
                float scaleMultiple = 1.0F - detector.getScaleFactor();
    			VillageActivity act = (VillageActivity)this.activity;
    			float prevMapScale = act.mapScale;
    			act.mapScale += scaleMultiple;
    			// The village map has a floor of 1 instead of 0.5, so it is never shown larger
    			// than its natural size. For example, mapScale 1.2 with factor 1.5 gives 0.7,
    			// which is raised to 1.
    			if(act.mapScale < 1F){
    				act.mapScale = 1F;
    			}
    			if(act.mapScale > 5.0F){
    				act.mapScale = 5.0F;
    			}
    			// Unlike the other modes, this branch scales village_map rather than
    			// position_marker_map.
    			ObjectAnimator objectanimator = ObjectAnimator.ofPropertyValuesHolder(
    					(FrameLayout) this.activity.findViewById(R.id.village_map), new PropertyValuesHolder[]{
    							PropertyValuesHolder.ofFloat("scaleX", 1.0F / prevMapScale, 1.0F / act.mapScale),
    							PropertyValuesHolder.ofFloat("scaleY", 1.0F / prevMapScale, 1.0F / act.mapScale),
    							PropertyValuesHolder.ofFloat("pivotX", 0.0F, 0.0F),
    							PropertyValuesHolder.ofFloat("pivotY", 0.0F, 0.0F)
    					}
    					);
    			objectanimator.setDuration(0L);
    			objectanimator.start();
    			return true;
    		}
    	}
    }

}
