/*
 * Click listener that scrolls the category list sideways by 200 density-independent pixels per
 * click: action 0 moves it left, any other action moves it right. The scroll view is looked up
 * inside the given root view on each click.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class HorizontalScrollClickListener implements View.OnClickListener {
    public final int action;

    public final RankingActivity activity;
    public final View rootView;

    public HorizontalScrollClickListener(RankingActivity activity, View rootView, int action) {
        this.action = action;
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        float scaledPixel;
        HorizontalScrollView horizontalScrollView;
        switch (action) {
            case 0 :
                // A missing scroll view or any other failure is swallowed, so the click just has
                // no effect.
                try {
                    float ds = activity.getResources().getDisplayMetrics().density;
                    // Scaling by density keeps the step the same physical width on every screen;
                    // at density 2.0 the step is -400 pixels.
                    scaledPixel = -200 * ds;
                    horizontalScrollView = rootView.findViewById(R.id.categoryListScrollView);
                    horizontalScrollView.scrollBy((int)scaledPixel, 0);
                } catch (Exception e) {
                }
                break;
            default :
                try {
                    float ds = activity.getResources().getDisplayMetrics().density;
                    scaledPixel = 200 * ds;
                    horizontalScrollView = rootView.findViewById(R.id.categoryListScrollView);
                    horizontalScrollView.scrollBy((int)scaledPixel, 0);
                } catch (Exception e) {
                }
                break;
        }
    }

   }
