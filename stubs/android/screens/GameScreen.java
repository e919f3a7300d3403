// Stand-in for ExoPlayer UI internals (a track row's tag), only so the merged dispatcher compiles; nothing in the app reaches it.
package screens;

import tracks.TrackGroupInfo;

public final class GameScreen {
    public TrackGroupInfo groupInfo;
    public int trackIndex;
}
