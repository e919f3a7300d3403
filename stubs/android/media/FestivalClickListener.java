// Stand-in for ExoPlayer internals (a track group key), only so the merged dispatcher compiles; nothing in the app reaches it.
package media;

public final class FestivalClickListener {
}
