// Stand-in for ExoPlayer internals inside the fluct SDK (the analytics collector's release task), only so the merged dispatcher compiles; nothing in the app reaches it.
package A3;

public class d_2 implements Runnable {
    public d_2(Object collector, int kind) {
    }

    @Override
    public void run() {
    }
}
