// Stand-in for Play services' GoogleApiAvailability: Play services are always available (0).
package gmscommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class PlayServicesChecker {
    public static final PlayServicesChecker INSTANCE = new PlayServicesChecker();

    public final int checkAvailability(Context context, int minVersion) {
        return 0;
    }

    /**
     * Always builds a raw-code dialog; Play services returns null for unresolvable errors.
     */
    public final Dialog createErrorDialog(Activity activity, int errorCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode)
                .setOnCancelListener(cancelListener).create();
    }
}
