// Stand-in for ExoPlayer internals inside the fluct SDK (VideoSize), only so the merged dispatcher compiles; nothing in the app reaches it.
package Z1;

public class y_2 {
}
