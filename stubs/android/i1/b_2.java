// Stand-in for ExoPlayer internals inside the fluct SDK (AudioFocusManager), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class b_2 {
    public Object c;
    public float g;

    public void a() {
    }

    public void c() {
    }
}
