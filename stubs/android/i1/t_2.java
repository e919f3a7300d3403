// Stand-in for ExoPlayer internals inside the fluct SDK (a volume event), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class t_2 {
    public t_2(float volume) {
    }
}
