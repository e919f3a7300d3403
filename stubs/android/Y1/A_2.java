// Stand-in for ExoPlayer internals inside the fluct SDK (HandlerWrapper), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

import android.os.Handler;

public class A_2 {
    public Handler a;

    public boolean c(int what) {
        return false;
    }
}
