// Stand-in for ExoPlayer internals inside the fluct SDK (Timeline), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class D0_2 {
}
