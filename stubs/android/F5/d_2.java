// Stand-in for ExoPlayer internals inside the fluct SDK (the spatializer holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package F5;

public class d_2 {
    public Object b;
    public Object c;
    public Object d;
}
