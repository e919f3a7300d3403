// Stand-in for ExoPlayer internals inside the fluct SDK (a player error event), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class p_2 {
    public p_2(int kind) {
    }
}
