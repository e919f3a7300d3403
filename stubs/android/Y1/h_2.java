// Stand-in for ExoPlayer internals inside the fluct SDK (FlagSet), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

public class h_2 {
}
