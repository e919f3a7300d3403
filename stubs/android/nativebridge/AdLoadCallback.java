// Stand-in for maio SDK internals (its video ad view), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import android.content.Context;
import android.webkit.ValueCallback;
import java.util.concurrent.CountDownLatch;
import timing.ViewTimer;

/**
 * Holds video-ad view state in public fields, while every method is empty or returns a fixed
 * value: waitUntilReady returns at once, getContext gives null, isSkipped false, getPlaybackTime
 * and getDuration 0, and getListener a new Listener whose callbacks do nothing.
 */
public class AdLoadCallback {
    public AdCreative creative;
    public VideoPreparedListener zone;
    public ViewTimer viewTimer;
    public TrackingConfig trackingConfig;
    public ServerConfig serverConfig;
    public Thread clickThread;
    public boolean prepared;
    public CountDownLatch loadLatch;
    public VideoPlayer videoPlayer;

    public void waitUntilReady() throws InterruptedException {
    }

    public Context getContext() {
        return null;
    }

    public void evaluateJavascript(String script, ValueCallback callback) {
    }

    public static Listener getListener(AdLoadCallback view) {
        return new Listener();
    }

    public static void markSkipped(AdLoadCallback view) {
    }

    public static boolean isSkipped(AdLoadCallback view) {
        return false;
    }

    public static int getPlaybackTime(AdLoadCallback view) {
        return 0;
    }

    public static ViewLogSender getViewLogSender(AdLoadCallback view) {
        return new ViewLogSender();
    }

    public static void setClickThread(AdLoadCallback view, Thread thread) {
    }

    public static void callCallback(AdLoadCallback view, String function) {
    }

    public static void callCallbackWithResult(AdLoadCallback view, String function, String callbackId, String result) {
    }

    public static void loadScript(AdLoadCallback view, String script) {
    }

    public static class VideoPlayer {
        public int getDuration() {
            return 0;
        }
    }

    public static class Listener {
        public void startVideo() {
        }

        public void pauseVideo() {
        }

        public void replay() {
        }

        public void onSkipped() {
        }

        public void close(String adsId) {
        }

        public void openClickUrl(String url) {
        }

        public void mute() {
        }

        public void unmute() {
        }

        public void onError(Object reason) {
        }
    }
}
