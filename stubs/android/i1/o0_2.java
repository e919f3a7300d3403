// Stand-in for ExoPlayer internals inside the fluct SDK (Player.PositionInfo), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class o0_2 {
}
