// Stand-in for Play services internals (a looper-bound handler), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.imageloader;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHandler extends Handler {
    public MainLooperHandler(Looper looper, int kind) {
        super(looper);
    }

    public MainLooperHandler(Looper looper, int kind, boolean async) {
        super(looper);
    }
}
