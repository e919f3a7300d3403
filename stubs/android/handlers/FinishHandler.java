// Stand-in for Google Mobile Ads internals (the ad overlay's close handler), only so the merged dispatcher compiles; nothing in the app reaches it.
package handlers;

import android.app.Activity;

public final class FinishHandler {
    public int state;
    public Activity activity;
}
