// Stand-in for AndroidX core internals (ViewCompat's animator map), only so the merged dispatcher compiles; nothing in the app reaches it.
package viewcompat;

import java.util.WeakHashMap;

public final class ViewAnimators {
    public static WeakHashMap animatorMap;
}
