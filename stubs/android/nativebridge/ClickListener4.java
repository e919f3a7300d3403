// Stand-in for maio SDK internals (a finished-view callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class ClickListener4 implements Runnable {
    public ClickListener4(CastleClickListener listener, int duration, boolean skipped, int kind, String adsId) {
    }

    @Override
    public void run() {
    }
}
