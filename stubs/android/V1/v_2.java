// Stand-in for ExoPlayer internals inside the fluct SDK (TrackSelectionParameters), only so the merged dispatcher compiles; nothing in the app reaches it.
package V1;

public class v_2 {
}
