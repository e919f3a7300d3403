// Stand-in for AndroidX core internals (ViewCompat's tag map and pane title), only so the merged dispatcher compiles; nothing in the app reaches it.
package compat;

import android.view.View;
import java.util.WeakHashMap;

public final class ButtonClickListener2 {
    public static WeakHashMap tags;

    public static void setPaneTitle(View view, CharSequence title) {
    }
}
