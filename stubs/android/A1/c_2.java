// Stand-in for ExoPlayer internals inside the fluct SDK (Metadata), only so the merged dispatcher compiles; nothing in the app reaches it.
package A1;

public class c_2 {
}
