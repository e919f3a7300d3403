// Stand-in for Google Mobile Ads' AdView (with its base BaseAdView's members): loadAd(request)
// shows a plain coloured box with the word 広告; pause and resume do nothing, destroy empties it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike Google Mobile Ads, which throws IllegalStateException when loadAd runs before an ad size
 * is set, a null size here gives a full-width 50 dp box.
 */
public final class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final void loadAd(AdRequest request) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("広告");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        int width = adSize != null ? (int) (adSize.getWidth() * density) : LayoutParams.MATCH_PARENT;
        int height = (int) ((adSize != null ? adSize.getHeight() : 50) * density);
        addView(box, new LayoutParams(width, height, Gravity.CENTER));
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void destroy() {
        removeAllViews();
    }
}
