// Stand-in for ExoPlayer internals inside the fluct SDK (SimpleExoPlayer), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class w0_2 {
    public E_2 b;

    public void s(n0_2 listener) {
    }

    public void F(n0_2 listener) {
    }

    public boolean o() {
        return false;
    }

    public void Z() {
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public void c(boolean playWhenReady) {
    }
}
