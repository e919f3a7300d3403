// Stand-in for fluct SDK internals (the VAST progress tracker), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import java.util.List;

class VastProgressTracker {
    interface VideoPlayer {
        long getCurrentPosition();
    }

    interface Listener {
        void videoViewStarted();

        void videoViewReachedFirstQuartile();

        void videoViewReachedMidpoint();

        void videoViewReachedThirdQuartile();

        void videoViewReachedComplete();

        void videoViewReachedProgressOffset(List<String> beaconURIs);
    }

    VastProgressTracker(Listener listener, VideoPlayer videoPlayer, HandlerDispatcher dispatcher, long duration) {
    }

    void addCustomProgress(long offset, String uri) {
    }

    void start() {
    }

    void stop() {
    }
}
