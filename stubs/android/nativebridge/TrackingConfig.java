// Stand-in for maio SDK internals (its tracking settings), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class TrackingConfig {
    public boolean adDeliverTest;
    public Settings settings;

    public static class Settings {
        public String logClickUrl;
        public int viewLogMode;
    }
}
