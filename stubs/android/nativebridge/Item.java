// Stand-in for ad SDK internals (a loaded item), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class Item {
    public String id;
    public int size;
    public int width;
    public int flags;
    public Object extra;

    public void prepare() {
    }
}
