package nativebridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * 背景WebViewへのタッチを受け止めるリスナー (YabusameActivity's background, mode 1): the touch is
 * consumed, so the animated background neither scrolls nor takes the tap.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
