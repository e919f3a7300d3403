// Stand-in for an ad measurement SDK's internals (an unusable bridge), only so the merged dispatcher compiles; nothing in the app reaches it.
package bridges;

public class NullBridge {
    public NullBridge(Object session) {
    }
}
