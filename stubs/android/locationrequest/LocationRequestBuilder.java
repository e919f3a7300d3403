// Stand-in for Play services' LocationRequest.Builder (made with the interval in ms).
package locationrequest;

import com.google.android.gms.location.LocationRequest;

public final class LocationRequestBuilder {
    public boolean waitForAccurateLocation;
    public int priority = 102;
    private final long interval;

    public LocationRequestBuilder(long interval) {
        this.interval = interval;
    }

    /**
     * waitForAccurateLocation is never copied into the request, unlike Play services.
     */
    public final LocationRequest build() {
        LocationRequest request = new LocationRequest();
        request.a = priority;
        request.b = interval;
        request.c = interval;
        return request;
    }
}
