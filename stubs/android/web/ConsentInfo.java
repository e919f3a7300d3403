// Stand-in for Google Mobile Ads internals (its URL opener), only so the merged dispatcher compiles; nothing in the app reaches it.
package web;

import android.content.Context;

public final class ConsentInfo {
    public static void openUrl(Context context, String url, boolean external, boolean newTask) {
    }
}
