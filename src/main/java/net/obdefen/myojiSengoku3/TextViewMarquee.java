/*
 * Keeps a marquee scrolling by reporting focus at all times and passing only focus gains, never
 * losses, to the text view.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// Text view that always reports focus so its marquee keeps scrolling.
public class TextViewMarquee extends AppCompatTextView {
    public TextViewMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus-loss events are not passed on, so the view never handles losing focus.
        if(focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public final boolean isFocused() {
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
