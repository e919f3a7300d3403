// Stand-in for Play services' FusedLocationProviderClient. The location it gives is taken from the
// Java system property stub.location ("latitude,longitude", default Tokyo station): runCall (the
// last location) succeeds with it, and updates registered through apiManager deliver it.
package playservices;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import gmsapi.ClientFactory;
import gmsapi.ClientOptions;
import gmsapi.ServiceApi;
import listeners.ApiManager;
import listeners.ListenerKey;
import tasks.PushTokenResult;

public final class FusedLocationClient {
    public static final ServiceApi API = locationapi.LocationServicesApi.API;

    public final ApiManager apiManager = ApiManager.INSTANCE;

    public FusedLocationClient(Context context, Activity activity, ServiceApi api, ClientFactory options, ClientOptions settings) {
    }

    /** The location of the setting stub.location. */
    public static Location location() {
        String[] latLng = System.getProperty("stub.location", "35.681,139.767").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public final PushTokenResult runCall(int kind, Object call) {
        return new PushTokenResult(true, location());
    }

    public final PushTokenResult unregisterListener(ListenerKey key, int methodKey) {
        return new PushTokenResult(true, Boolean.TRUE);
    }
}
