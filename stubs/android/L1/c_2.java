// Stand-in for ExoPlayer internals inside the fluct SDK (CueGroup), only so the merged dispatcher compiles; nothing in the app reaches it.
package L1;

public class c_2 {
    public static c_2 b;
}
