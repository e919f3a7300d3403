// Stand-in for ExoPlayer internals inside the fluct SDK (DefaultTrackSelector), only so the merged dispatcher compiles; nothing in the app reaches it.
package V1;

public class p_2 {
    public Object a;
    public Object b;
    public Object c;
    public F5.d_2 g;
}
