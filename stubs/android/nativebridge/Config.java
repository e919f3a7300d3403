// Stand-in for ad SDK internals (a loader configuration), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class Config {
    public String id;
    public int type;
}
