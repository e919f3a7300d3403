/*
 * Dialog button listener for a location permission prompt: action 0 toasts that permission was not
 * granted and clears the activity's apiStarted flag; any other action asks the system for fine
 * location access.
 */
package net.obdefen.myojiSengoku3;

import android.content.DialogInterface;
import android.widget.Toast;

public final class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final int action;

    public final UserRegistActivity activity;

    public LocationPermissionListener(UserRegistActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        switch (action) {
            case 0 :
                Toast.makeText(activity, "位置情報パーミッションが許可されませんでした。", Toast.LENGTH_SHORT).show();
                activity.apiStarted = false;
                break;
            default :
                String per_string = android.Manifest.permission.ACCESS_FINE_LOCATION;
                String [] permissions = new String[]{per_string};
                // Request code 1 is what the activity's permission result callback receives.
                activity.requestPermissions(permissions, 1);
                break;
        }
    }
}
