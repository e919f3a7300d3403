// Stand-in for Google Mobile Ads' BaseAdView (the banner): b(request) loads, which shows a plain
// coloured box with the word 広告; c pauses, d resumes, a destroys.
package b2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class i_2 extends FrameLayout {
    public String adUnitId;
    public g_2 adSize;

    public i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public final void b(com.google.android.gms.ads.AdRequest request) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("広告");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        int width = adSize != null ? (int) (adSize.widthDp * density) : LayoutParams.MATCH_PARENT;
        int height = (int) ((adSize != null ? adSize.heightDp : 50) * density);
        addView(box, new LayoutParams(width, height, Gravity.CENTER));
    }

    public final void c() {
    }

    public final void d() {
    }

    public final void a() {
        removeAllViews();
    }
}
