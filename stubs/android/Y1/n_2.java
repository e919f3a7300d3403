// Stand-in for ExoPlayer internals inside the fluct SDK (a listener holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

public class n_2 {
    public Object a;
    public n_2 b;
    public boolean c;
    public boolean d;

    public h_2 b() {
        return null;
    }
}
