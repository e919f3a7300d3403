// Stand-in for ad SDK internals (a loader group), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.util.ArrayList;

public class Group {
    public ArrayList entries;
}
