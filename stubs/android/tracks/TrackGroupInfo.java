// Stand-in for ExoPlayer internals (a track group), only so the merged dispatcher compiles; nothing in the app reaches it.
package tracks;

import media.FestivalClickListener;

public final class TrackGroupInfo {
    public FestivalClickListener group;
    public boolean multiSelectable;
}
