// Stand-in for ad SDK internals (the loaded-item cache), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.util.HashMap;

public final class Cache {
    public static final HashMap entries = new HashMap();
}
