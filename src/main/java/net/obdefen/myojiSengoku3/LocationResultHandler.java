/*
 * Handles the answer to a location settings check for a UserRegistActivity. The result is cast to
 * SettingsResult, and the value of its Status's field a picks the path. On 0, and only when fine
 * location permission is granted, it builds a CallbackHolder for the activity and passes a new
 * S2.a_2 to the activity's client through d. On 6, it starts the Status's PendingIntent with
 * request code 1.
 */
package net.obdefen.myojiSengoku3;

import android.Manifest;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.client.ClientManager;
import checks.Checks;
import gmsapi.ApiResult;
import gmsapi.ResultListener;
import listeners.CallbackHolder;
import locationapi.LocationServicesApi;
import locationapi.LocationUpdateListener;
import locationapi.SettingsResult;

public final class LocationResultHandler implements ResultListener {
    public final UserRegistActivity activity;
    public LocationResultHandler(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationSettingsResult(ApiResult locationSettingsResult) {
        final Status status = ((SettingsResult)locationSettingsResult).status;
        switch (status.a) {
            case  0:
                try {
                    // Without the permission nothing is registered here and no prompt is shown.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationServicesApi.FusedLocationApi.getClass();
                        final ClientManager aClient = activity.mGoogleApiClient;
                        final LocationRequest request = activity.mLocationRequest;
                        Looper looper = Looper.myLooper();
                        // Looper.myLooper returns null on a thread that has no Looper, so the
                        // value is checked before the holder is built.
                        Checks.notNull(looper, "invalid null looper");
                        new CallbackHolder(looper, activity, LocationUpdateListener.class.getSimpleName());
                        aClient.d(new S2.a_2(aClient));
                    }
                } catch (Exception e) {
                }
                break;
            case  6:
                try {
                    PendingIntent pendingIntent = status.c;
                    if (pendingIntent != null) {
                        // The activity's onActivityResult later receives the outcome under request
                        // code 1; no fill-in intent or flags are passed.
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                }
                break;
        }
    }
}
