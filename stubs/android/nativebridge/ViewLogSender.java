// Stand-in for maio SDK internals (its view log sender), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class ViewLogSender {
    public boolean send(ViewLogEntry entry, int mode) {
        return false;
    }
}
