/*
 * Timer task that, when fired, posts a UiTaskRunnable to the host activity's handler, so the
 * follow-up runs on that handler's thread rather than the timer's.
 */
package net.obdefen.myojiSengoku3;

import java.util.TimerTask;

public final class DelayedPostTask extends TimerTask {
    public Object payload;

    public final int action;
    public final AdActivity host;

    public DelayedPostTask(AdActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        // Actions 0 and 1 need a HawkActivity host (codes 3 and 4); 2 and any other value need a
        // YabusameActivity host (codes 14 and 15).
        switch (action) {
            case 0 :
                ((HawkActivity)host).handler.post(new UiTaskRunnable(this, 3));
                break;
            case 1 :
                ((HawkActivity)host).handler.post(new UiTaskRunnable(this, 4));
                break;
            case 2 :
                ((YabusameActivity)host).handler.post(new UiTaskRunnable(this, 14));
                break;
            default :
                ((YabusameActivity)host).handler.post(new UiTaskRunnable(this, 15));
                break;
        }
    }
}
