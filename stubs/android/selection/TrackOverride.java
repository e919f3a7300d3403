// Stand-in for ExoPlayer internals (a track selection override), only so the merged dispatcher compiles; nothing in the app reaches it.
package selection;

import java.util.List;
import lists.ViewLogSender;
import media.FestivalClickListener;

public final class TrackOverride {
    public ViewLogSender trackIndices;

    public TrackOverride(FestivalClickListener group, List tracks) {
    }
}
