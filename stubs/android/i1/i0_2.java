// Stand-in for ExoPlayer internals inside the fluct SDK (PlaybackException), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class i0_2 extends Exception {
}
