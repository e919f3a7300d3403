package net.obdefen.myojiSengoku3;

import android.Manifest;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public final class LocationResultHandler implements C2.o_2 {
    public final UserRegistActivity activity;
    public LocationResultHandler(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(C2.n_2 locationSettingsResult) {
        final Status status = ((V2.f)locationSettingsResult).a;
        switch (status.a) {
            case  0:
                try {
                    if (z.f.a(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        V2.d_2.b.getClass();
                        final D2.s_2 aClient = activity.locationClient;
                        final LocationRequest request = activity.locationRequest;
                        Looper looper = Looper.myLooper();
                        E2.E_2.j(looper, "invalid null looper");
                        new D2.l(looper, activity, V2.b_2.class.getSimpleName());
                        aClient.d(new S2.a_2(aClient));
                    }
                } catch (Exception e) {
                }
                break;
            case  6:
                try {
                    PendingIntent pendingIntent = status.c;
                    if (pendingIntent != null) {
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                }
                break;
        }
    }
}
