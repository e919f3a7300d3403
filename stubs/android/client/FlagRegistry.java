// Stand-in for Google Mobile Ads internals (its flag values), only so the merged dispatcher compiles; nothing in the app reaches it.
package client;

import java.util.HashMap;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();
    public final HashMap flags = new HashMap();
}
