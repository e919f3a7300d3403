/*
 * Drives playback of one VAST linear creative on a player instance built elsewhere, and turns
 * player callbacks and progress ticks into VAST tracking callbacks on Listener. The constructor
 * registers eventListener, sets full volume and attaches the player to the view. prepare() rejects
 * a player that has already moved or is still loading, then moves the state from INITIALIZED to
 * LOADED and builds a VastProgressTracker. play() and pause() toggle playback together with that
 * tracker. Playback state 4 ends the ad, and a player error releases it. release() tears the
 * player down inline and nulls exoPlayer, after which position reads return 0.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import E4.l;

import L1.c_2;

import V1.k_2;
import V1.v_2;

import X1.f;
import X1.t_2;

import Y1.A_2;
import Y1.a_2;
import Y1.h_2;
import Y1.n_2;
import Y1.o_2;

import Z1.y_2;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ui.PlayerView;

import i1.D0_2;
import i1.E_2;
import i1.F0_2;
import i1.J_2;
import i1.K_2;
import i1.W_2;
import i1.Y_2;
import i1.b_2;
import i1.i0_2;
import i1.j0_2;
import i1.j_2;
import i1.k0_2;
import i1.l0_2;
import i1.m0_2;
import i1.m_2;
import i1.n0_2;
import i1.o0_2;
import i1.p0_2;
import i1.p_2;
import i1.w0_2;
import i1.y0_2;

import j1.e;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking;

import k1.d_2;

/**
 * Plays the linear video of a VAST ad.
 */
class VastPlayer {
    /**
     * Log tag shared by every LorlevikInternalLog call in this class, including those in the
     * anonymous listeners.
     */
    private static final String TAG = "VastPlayer";

    // note for developers:
    //
    // Typical function call order:
    //     - Create the player
    //     - Call prepare() and wait for vastPlayerBecameReady() is called in this listener
    //     - Call play() and pause() anytime
    //     - Call release() to release the player

    public interface Listener {
        /**
         * The player became LOADED state.
         * {@link VastPlayer#prepare()} is successful.
         */
        void vastPlayerBecameReady();

        /**
         * The player failed to become {@link VastPlayer.State#LOADED} state.
         *
         * @param error Error occurred
         */
        void vastPlayerFailedReady(Exception error);

        /**
         * An error occurred.
         * The player will become {@link VastPlayer.State#RELEASED} state.
         *
         * @param error Error occurred
         */
        void vastPlayerErrorOccurred(ErrorContainer error, List<String> errorTrackingUris);

        /**
         * Playback started at beginning of the video
         */
        void vastPlayerStarted();

        /**
         * Playback reached at first 25% of the video
         */
        void vastPlayerReachedFirstQuartile();

        /**
         * Playback reached at 50% of the video
         */
        void vastPlayerReachedMidpoint();

        /**
         * Playback reached at 75% of the video
         */
        void vastPlayerReachedThirdQuartile();

        /**
         * Playback reached at 100% of the video
         */
        void vastPlayerReachedComplete();

        /**
         * Playback reached at second or percent offset of the video
         */
        void vastPlayerReachedProgressOffset(List<String> beaconURIs);

        /**
         * Video playback ended.
         * The player will become {@link VastPlayer.State#ENDED} state.
         */
        void vastPlayerEnded();
    }

    /**
     * Moves only forward: onReady goes from INITIALIZED to LOADED, onEnded from LOADED to ENDED,
     * and release sets RELEASED from any state; play and pause act only in LOADED.
     */
    public enum State {
        /**
         * The player is initialized. After {@link VastPlayer#prepare()}, call {@link Listener#vastPlayerBecameReady()}.
         */
        INITIALIZED,

        /**
         * The player is prepared to play.
         * You can call {@link VastPlayer#play()} or {@link VastPlayer#pause()} in this status.
         */
        LOADED,

        /**
         * The player has finished playback.
         */
        ENDED,

        /**
         * The player has been released.
         */
        RELEASED,
    }

    /**
     * The volume of each constant goes through setSoundState, where it is bounded to 0..1; all
     * three values already sit inside that range, so the bound never changes them.
     */
    public enum SoundState {
        /**
         * Sound is silent.
         */
        OFF(0.0f),

        /**
         * Sound is slightly lowered.
         */
        ON_DUCK(0.3f),

        /**
         * Sound is full.
         */
        ON_FULL(1.0f);

        private final float volume;

        SoundState(float volume) {
            this.volume = volume;
        }

        public float getVolume() {
            return volume;
        }
    }

    /**
     * The view is detached from the player in release before the player itself is torn down.
     */
    private final PlayerView playerView;
    private final Handler handler;
    private final Listener listener;
    private final VastAd vastAd;

    /**
     * Stays null until onReady runs, so play and pause, which require LOADED, always find a
     * tracker.
     */
    private VastProgressTracker progressTracker;
    /**
     * Not final because release sets it to null; the null is how release, getCurrentTime and the
     * tracker delegate tell a released player apart.
     */
    private w0_2 exoPlayer;

    private State state = State.INITIALIZED;

    /**
     * @param playerView target player
     * @param exoPlayer instance created outside of VastPlayer
     * @param handler handler for the progress tracker
     * @param listener event listener
     * @param vastAd VAST information for this player
     */
    public VastPlayer(PlayerView playerView,
                      w0_2 exoPlayer, Handler handler, Listener listener, VastAd vastAd) {
        // exoPlayer must be assigned before setSoundState runs below, because that method reads
        // the field directly.
        this.playerView = playerView;
        this.exoPlayer = exoPlayer;
        this.handler = handler;
        this.listener = listener;
        this.vastAd = vastAd;

        // eventListener is handed to the player here and handed back through F in release.
        this.exoPlayer.s(eventListener);
        // Starts at ON_FULL, so volume 1.0 is pushed on every construction even if the instance
        // was muted elsewhere.
        setSoundState(SoundState.ON_FULL);
        this.playerView.setPlayer(this.exoPlayer);
    }

    /**
     * Prepare player status.
     */
    public void prepare() {
        // First rejection, made before any other check, reports the same message as the position
        // check below.
        if (this.exoPlayer.o()) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Started player instance not allowed"));
            return;
        }
        w0_2 simplePlayer = this.exoPlayer;
        simplePlayer.Z();
        E_2 playerImpl = simplePlayer.b;
        playerImpl.s0();
        // A player that is still loading is rejected
        if (playerImpl.E0.g) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Uncompleted player instance not allowed"));
        } else if (this.exoPlayer.getCurrentPosition() > 0L) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Started player instance not allowed"));
        } else {
            // Readiness is signalled inside this same call, so vastPlayerBecameReady fires before
            // prepare returns, not later from the player.
            onReady();
            return;
        }
    }
    /**
     * Release the player.
     */
    public void release() {
        // Set first so that play, pause and onEnded all fail their LOADED guard and only log,
        // including when release is reached from onPlayerError.
        this.state = State.RELEASED;

        // Null when release comes before a successful prepare.
        if (this.progressTracker != null) {
            progressTracker.stop();
        }

        this.playerView.setPlayer(null);
        // A second release finds exoPlayer null and only repeats the state change, tracker stop
        // and view detach.
        if (exoPlayer != null) {
            this.exoPlayer.F(eventListener);

            // Releases the underlying player implementation
            w0_2 simplePlayer = this.exoPlayer;
            simplePlayer.Z();
            E_2 playerImpl = simplePlayer.b;
            // Log line built from the identity hash of playerImpl, Y1.E_2.e_2 and K_2.b, the last
            // read under the K_2 class lock.
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [ExoPlayerLib/2.18.1] [")
                    .append(Y1.E_2.e_2).append("] [");
            HashSet registeredModules = K_2.a;
            String registeredModulesString;
            synchronized (K_2.class) {
                registeredModulesString = K_2.b;
            }
            a_2.u("ExoPlayerImpl", builder.append(registeredModulesString).append("]").toString());
            playerImpl.s0();
            // The session AudioTrack is released and cleared only when Y1.E_2.a is below 21.
            if (Y1.E_2.a < 21) {
                AudioTrack sessionAudioTrack = playerImpl.k0;
                if (sessionAudioTrack != null) {
                    sessionAudioTrack.release();
                    playerImpl.k0 = null;
                }
            }
            playerImpl.y.c();
            y0_2 streamVolumeManager = playerImpl.A;
            l volumeReceiver = streamVolumeManager.e;
            // An unregister failure is logged rather than thrown so the rest of the teardown still
            // runs; the receiver field is cleared in both cases.
            if (volumeReceiver != null) {
                try {
                    streamVolumeManager.a.unregisterReceiver(volumeReceiver);
                } catch (RuntimeException exception) {
                    a_2.E("StreamVolumeManager", "Error unregistering stream volume receiver", exception);
                }
                streamVolumeManager.e = null;
            }
            b_2 audioFocusManager = playerImpl.z;
            // z.c is cleared before z.a() is called on the same object.
            audioFocusManager.c = null;
            audioFocusManager.a();
            J_2 internalPlayer = playerImpl.k;
            boolean released;
            // released becomes true without the e0 call when internalPlayer.y is already set or
            // thread i is no longer alive; otherwise it takes the value of y after e0 returns.
            synchronized (internalPlayer) {
                if (!internalPlayer.y && internalPlayer.i.isAlive()) {
                    internalPlayer.h.c(7);
                    internalPlayer.e0(new m_2(internalPlayer, 1), internalPlayer.u);
                    released = internalPlayer.y;
                } else {
                    released = true;
                }
            }
            // Event code 10 carrying p_2(0) is sent to the listener set only when the step above
            // ended with y still false.
            if (!released) {
                playerImpl.l.c(10, new p_2(0));
            }
            o_2 listenerSet = playerImpl.l;
            CopyOnWriteArraySet listenerHolders = listenerSet.d;
            // Each holder gets d set; holders with c set first pass their collected flags to
            // listenerSet.c before the set is emptied and g marks it done.
            for (n_2 holder : (CopyOnWriteArraySet<n_2>) listenerHolders) {
                holder.d = true;
                if (holder.c) {
                    h_2 flags = holder.b.b();
                    Object heldListener = holder.a;
                    listenerSet.c.b(heldListener, flags);
                }
            }
            listenerHolders.clear();
            listenerSet.g = true;
            // Passing null removes every pending callback and message on that handler, not just
            // one token.
            playerImpl.i_3.a.removeCallbacksAndMessages(null);
            f bandwidthMeter = playerImpl.s;
            e analyticsCollector = playerImpl.q;
            CopyOnWriteArrayList bandwidthListeners = (CopyOnWriteArrayList) ((t_2) bandwidthMeter).b.b;
            // Removing inside this loop is allowed because CopyOnWriteArrayList iterates over a
            // snapshot; only entries whose b is the analytics collector are flagged with c and
            // dropped.
            for (X1.e bandwidthListener : (CopyOnWriteArrayList<X1.e>) bandwidthListeners) {
                if (bandwidthListener.b == analyticsCollector) {
                    bandwidthListener.c = true;
                    bandwidthListeners.remove(bandwidthListener);
                }
            }
            // The playback info is replaced twice in a row, first through e(1) and then through
            // a(b), after which p is copied from r and q is zeroed.
            j0_2 playbackInfo = playerImpl.E0.e(1);
            playerImpl.E0 = playbackInfo;
            j0_2 resetPlaybackInfo = playbackInfo.a(playbackInfo.b);
            playerImpl.E0 = resetPlaybackInfo;
            resetPlaybackInfo.p = resetPlaybackInfo.r;
            playerImpl.E0.q = 0L;
            e collector = playerImpl.q;
            A_2 collectorHandler = collector.h;
            a_2.j(collectorHandler);
            // The collector's own cleanup is posted to its handler with argument 16 instead of
            // running on the calling thread.
            A3.d_2 collectorRelease = new A3.d_2(collector, 16);
            collectorHandler.a.post(collectorRelease);
            V1.p_2 trackSelector = (V1.p_2) playerImpl.h;
            Object trackSelectorLock = trackSelector.c;
            // Spatializer listener removal runs under the track selector lock, only when Y1.E_2.a
            // is at least 32 and both d and c are set; nulling c and d afterwards makes a repeat
            // pass skip it.
            synchronized (trackSelectorLock) {
                if (Y1.E_2.a >= 32) {
                    F5.d_2 spatializerHolder = trackSelector.g;
                    if (spatializerHolder != null) {
                        k_2 spatializerListener = (k_2) spatializerHolder.d;
                        if (spatializerListener != null && spatializerHolder.c != null) {
                            ((Spatializer) spatializerHolder.b).removeOnSpatializerStateChangedListener(spatializerListener);
                            ((Handler) spatializerHolder.c).removeCallbacksAndMessages(null);
                            spatializerHolder.c = null;
                            spatializerHolder.d = null;
                        }
                    }
                }
            }
            // The track selector's a and b references are cleared after the spatializer block,
            // outside the lock.
            trackSelector.a = null;
            trackSelector.b = null;
            playerImpl.k0();
            // The surface held in m0 is released and the field cleared, so a later k0 or release
            // pass finds nothing to release.
            Surface ownedSurface = playerImpl.m0;
            if (ownedSurface != null) {
                ownedSurface.release();
                playerImpl.m0 = null;
            }
            playerImpl.y0 = c_2.b;

            // From here on getCurrentTime returns 0 and the progress delegate throws.
            exoPlayer = null;
        }
    }

    /**
     * Set sound state. See {@link SoundState}.
     */
    public void setSoundState(SoundState state) {
        // Reads this.exoPlayer without a null check, so it relies on the player not having been
        // released.
        w0_2 simplePlayer = this.exoPlayer;
        float volume = state.getVolume();
        simplePlayer.Z();
        E_2 playerImpl = simplePlayer.b;
        playerImpl.s0();
        // Example: ON_DUCK gives 0.3, and bounds 0 and 1 leave it at 0.3.
        float clampedVolume = Y1.E_2.g(volume, 0.0F, 1.0F);
        // Setting the stored volume again does nothing; only a change pushes l0 with z.g times the
        // volume and sends event 22 to the listener set.
        if (playerImpl.w0 != clampedVolume) {
            playerImpl.w0 = clampedVolume;
            playerImpl.l0(1, playerImpl.z.g * clampedVolume, 2);
            i1.t_2 volumeEvent = new i1.t_2(clampedVolume);
            playerImpl.l.c(22, volumeEvent);
        }
    }

    /**
     * Configure next progress tracker.
     */
    private void configureProgressTracker() {
        // Duration is read once, when the state becomes LOADED, and fixed into the tracker.
        this.progressTracker = new VastProgressTracker(progressListener, progressVideoPlayerDelegate, new HandlerDispatcher(handler), exoPlayer.getDuration());
        // Offsets from both "progress" and "timeSpentViewing" events are merged into one list and
        // registered the same way, each as an offset and a URI.
        List<VastHasOffsetTracking> customOffsetTrackings = LorlevikUtils.createList(
                vastAd.getOffsetTrackingEventUris("progress"),
                vastAd.getOffsetTrackingEventUris("timeSpentViewing"));
        for (VastHasOffsetTracking customOffsetTracking : customOffsetTrackings) {
            this.progressTracker.addCustomProgress(customOffsetTracking.offset, customOffsetTracking.uri);
        }
    }

    /**
     * Listener for player events.
     */
    private final n0_2 eventListener = new n0_2() {
        @Override
        public void onEvents(p0_2 player, m0_2 events) {

        }

        @Override
        public void onTimelineChanged(D0_2 timeline, int reason) {
            // Only the reason code is logged; the timeline itself is not read.
            LorlevikInternalLog.d(TAG, String.format(Locale.ROOT, "Timeline and/or manifest changed by reason of %d", reason));
        }

        @Override
        public void onMediaItemTransition(W_2 mediaItem, int reason) {

        }

        @Override
        public void onTracksChanged(F0_2 trackGroups) {

        }

        @Override
        public void onMediaMetadataChanged(Y_2 mediaMetadata) {

        }

        public void onPlaylistMetadataChanged(Y_2 mediaMetadata) {

        }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean b) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onAvailableCommandsChanged(l0_2 availableCommands) {

        }

        public void onTrackSelectionParametersChanged(
                v_2 parameters) {
            // Do nothing.
        }

        public void onAudioAttributesChanged(d_2 audioAttributes) {
            // Do nothing.
        }

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        }

        @Override
        public void onDeviceInfoChanged(j_2 deviceInfo) {
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        @Override
        public void onVideoSizeChanged(y_2 videoSize) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        @Deprecated
        public void onCues(List list) {

        }

        @Override
        public void onCues(c_2 cueCroup) {
        }

        @Override
        public void onMetadata(A1.c_2 metadata) {
        }

        @Override
        public void onPlaybackParametersChanged(k0_2 playbackParameters) {
        }

        @Override
        public void onPlaybackStateChanged(int state) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Codes 1 to 3 are only logged, 4 ends the ad, and any other value throws
            // IllegalStateException out of the callback.
            final String stateStr;
            switch (playbackState) {
                case 1: // idle
                    stateStr = "Video Idle";
                    break;
                case 2: // buffering
                    stateStr = "Video Buffering";
                    break;
                case 3: // ready
                    stateStr = "Video Ready";
                    break;
                case 4: // ended
                    // Returns without logging, since onEnded logs only when it refuses the
                    // transition.
                    onEnded();
                    return;
                default:
                    throw new IllegalStateException("Anomaly pattern detected!");
            }
            LorlevikInternalLog.d(TAG, stateStr);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

        }

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int reason) {
            // Do nothing
        }

        @Override
        public void onPositionDiscontinuity(o0_2 oldPosition, o0_2 newPosition,
                                            int reason) {
            // Do nothing
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onPlayerErrorChanged(i0_2 error) {

        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onPlayerError(i0_2 error) {
            // Released before notifying, so the listener already sees isReleased() as true and
            // gets the ad's error URIs with VAST_ERROR_GENERAL_LINEAR_ERROR.
            release();
            listener.vastPlayerErrorOccurred(
                    new ErrorContainer(ErrorContainer.Code.VAST_ERROR_GENERAL_LINEAR_ERROR, error.getMessage()),
                    vastAd.errors
            );
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        @Deprecated
        public void onSeekProcessed() {
            // Do nothing
        }


        public void onAudioSessionIdChanged(int audioSessionId) {
        }
    };

    /**
     * VastProgressTracker.VideoPlayer implementation.
     */
    private final VastProgressTracker.VideoPlayer progressVideoPlayerDelegate = new VastProgressTracker.VideoPlayer() {
        @Override
        public long getCurrentPosition() {
            // Reads the field on each call, so it sees the null left by release and fails loudly
            // instead of reporting a stale position.
            if (exoPlayer == null) {
                throw new IllegalStateException("Player already released");
            }
            return exoPlayer.getCurrentPosition();
        }
    };

    /**
     * VastProgressTracker.Listener implementation.
     */
    private final VastProgressTracker.Listener progressListener = new VastProgressTracker.Listener() {
        @Override
        public void videoViewStarted() {
            LorlevikInternalLog.d(TAG, "videoViewStarted");
            // Each callback in this adapter logs and forwards one-to-one to the matching Listener
            // method, with no state change here.
            listener.vastPlayerStarted();
        }

        @Override
        public void videoViewReachedFirstQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedFirstQuartile");
            listener.vastPlayerReachedFirstQuartile();
        }

        @Override
        public void videoViewReachedMidpoint() {
            LorlevikInternalLog.d(TAG, "videoViewReachedMidpoint");
            listener.vastPlayerReachedMidpoint();
        }

        @Override
        public void videoViewReachedThirdQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedThirdQuartile");
            listener.vastPlayerReachedThirdQuartile();
        }

        @Override
        public void videoViewReachedComplete() {
            LorlevikInternalLog.d(TAG, "videoViewReachedComplete");
            listener.vastPlayerReachedComplete();
        }

        @Override
        public void videoViewReachedProgressOffset(List<String> beaconURIs) {
            LorlevikInternalLog.d(TAG, "videoViewReachedProgressOffset");
            // Beacon URIs are passed through unchanged from the tracker.
            listener.vastPlayerReachedProgressOffset(beaconURIs);
        }
    };

    /**
     * Helper method to move the player to ENDED and notify the listener.
     */
    private void onEnded() {
        // Guards against a second state-4 callback and against ending after release; both only log
        // a warning.
        if (this.state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "end is not permitted, current state is %s", this.state));
            return;
        }

        // The player stays attached, so getCurrentTime still reports the final position in ENDED.
        this.state = State.ENDED;
        // note for developers: Do not release the player here
        listener.vastPlayerEnded();
    }

    /**
     * Helper method to prepare the player as LOADED.
     */
    private void onReady() {
        // A second successful prepare in LOADED lands here and returns silently, without another
        // vastPlayerBecameReady.
        if (this.state != State.INITIALIZED) {
            return;
        }

        this.state = State.LOADED;
        // Must run before the listener is told, so play can be called from inside
        // vastPlayerBecameReady.
        configureProgressTracker();
        listener.vastPlayerBecameReady();
    }

    /**
     * Get playback position in media file.
     *
     * @return 0 if player has been released otherwise current playback position.
     */
    public long getCurrentTime() {
        // Unlike the progress delegate, a released player yields 0 here rather than an exception.
        if (this.exoPlayer == null) {
            return 0;
        }
        return this.exoPlayer.getCurrentPosition();
    }

    /**
     * Check state is ENDED.
     *
     * @return true if state is ENDED
     */
    public boolean isEnded() {
        return this.state == State.ENDED;
    }

    /**
     * Check state is RELEASED.
     *
     * @return true if state is RELEASED
     */
    public boolean isReleased() {
        return this.state == State.RELEASED;
    }

    /**
     * Pause the player.
     */
    public void pause() {
        // Pausing in INITIALIZED, ENDED or RELEASED only logs a warning.
        if (this.state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "pause is not permitted, current state is %s", this.state));
            return;
        }

        if (this.exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }

        // The player receives false first, then the tracker stops, so no progress event is fired
        // after the pause.
        this.exoPlayer.c(false);
        this.progressTracker.stop();
    }

    /**
     * Play the player. Call at LOADED state.
     */
    public void play() {
        // The same LOADED guard as pause; play after the ad ended does not restart it.
        if (this.state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "play is not permitted, current state is %s", this.state));
            return;
        }
        if (this.exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        // The player receives true first, then tracking resumes from the player's current
        // position.
        this.exoPlayer.c(true);
        this.progressTracker.start();
    }
}
