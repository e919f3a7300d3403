// Stand-in for maio SDK internals (its URL opener), only so the merged dispatcher compiles; nothing in the app reaches it.
package launch;

import android.content.Context;
import android.net.Uri;

public final class IntentLauncher {
    public static void open(Context context, Uri uri) {
    }
}
