// Stand-in for ExoPlayer internals inside the fluct SDK (PlaybackParameters), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class k0_2 {
}
