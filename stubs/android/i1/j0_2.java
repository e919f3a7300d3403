// Stand-in for ExoPlayer internals inside the fluct SDK (PlaybackInfo), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class j0_2 {
    public boolean g;
    public Object b;
    public long p;
    public long q;
    public long r;

    public j0_2 e(int playbackState) {
        return this;
    }

    public j0_2 a(Object periodId) {
        return this;
    }
}
