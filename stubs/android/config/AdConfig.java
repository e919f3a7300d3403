// Stand-in for maio SDK internals (its device settings), only so the merged dispatcher compiles; nothing in the app reaches it.
package config;

public final class AdConfig {
    public static String appId;
    public static String language;
    public static int displayWidth;
    public static int displayHeight;
    public static float displayDensity;
    public static String advertisingId;
    public static String appVersion;

    public static String getNetworkType() {
        return "";
    }

    public static String getAudioPort() {
        return "";
    }
}
