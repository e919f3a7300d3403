// Stand-in for ExoPlayer internals inside the fluct SDK (Player.Commands), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class l0_2 {
}
