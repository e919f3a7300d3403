// Stand-in for Google Mobile Ads internals (its UI utilities), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

public class TrackingConfig {
    public static void openUrl(Context context, Uri uri) {
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
