// Stand-in for maio SDK internals (its listener registry), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public final class AdInitListener {
    public static void notifyClick(Object zone) {
    }

    public static CastleClickListener findListener(String adsId) {
        return null;
    }
}
