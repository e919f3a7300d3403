// Stand-in for ad SDK internals (a loader entry), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class Entry {
    public int id;
    public String sourceId;
    public int sourceType;

    public boolean isReady() {
        return false;
    }

    public Item load() throws NativeException {
        return null;
    }
}
