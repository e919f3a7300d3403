// Stand-in for ExoPlayer internals inside the fluct SDK (ExoPlayerImplInternal), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

import Y1.A_2;

public class J_2 {
    public boolean y;
    public Thread i;
    public A_2 h;
    public long u;

    public void e0(Object condition, long timeoutMs) {
    }
}
