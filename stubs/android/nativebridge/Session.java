// Stand-in for ad SDK internals (a loader session), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.util.HashMap;

public class Session {
    public HashMap groups;
    public Config config;
}
