// Stand-in for ExoPlayer internals inside the fluct SDK (AudioAttributes), only so the merged dispatcher compiles; nothing in the app reaches it.
package k1;

public class d_2 {
}
