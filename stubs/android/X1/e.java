// Stand-in for ExoPlayer internals inside the fluct SDK (a bandwidth listener entry), only so the merged dispatcher compiles; nothing in the app reaches it.
package X1;

public class e {
    public Object b;
    public boolean c;
}
