// Stand-in for ExoPlayer internals inside the fluct SDK (Player.Listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

import java.util.List;

/**
 * Listener interface with a default no-op body for each player callback, so an implementer
 * overrides only the events it needs; as in ExoPlayer's Player.Listener, none of them does
 * anything unless overridden.
 */
public interface n0_2 {
    default void onEvents(p0_2 player, m0_2 events) {
    }

    default void onTimelineChanged(D0_2 timeline, int reason) {
    }

    default void onMediaItemTransition(W_2 mediaItem, int reason) {
    }

    default void onTracksChanged(F0_2 tracks) {
    }

    default void onMediaMetadataChanged(Y_2 mediaMetadata) {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onIsLoadingChanged(boolean isLoading) {
    }

    default void onAvailableCommandsChanged(l0_2 availableCommands) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    default void onDeviceInfoChanged(j_2 deviceInfo) {
    }

    default void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    default void onVideoSizeChanged(Z1.y_2 videoSize) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onCues(List cues) {
    }

    default void onCues(L1.c_2 cueGroup) {
    }

    default void onMetadata(A1.c_2 metadata) {
    }

    default void onPlaybackParametersChanged(k0_2 playbackParameters) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onPositionDiscontinuity(int reason) {
    }

    default void onPositionDiscontinuity(o0_2 oldPosition, o0_2 newPosition, int reason) {
    }

    default void onPlaybackSuppressionReasonChanged(int reason) {
    }

    default void onPlayerErrorChanged(i0_2 error) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlayerError(i0_2 error) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    default void onSeekProcessed() {
    }
}
