// Stand-in for ExoPlayer internals inside the fluct SDK (ListenerSet), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

import java.util.concurrent.CopyOnWriteArraySet;

public class o_2 {
    public o_2 c;
    public CopyOnWriteArraySet d;
    public boolean g;

    public void b(Object listener, h_2 flags) {
    }

    public void c(int eventFlag, Object event) {
    }
}
