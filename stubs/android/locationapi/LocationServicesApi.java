// Stand-in for Play services' LocationServices: API (the location API) and FusedLocationApi.
package locationapi;

import gmsapi.ServiceApi;

public final class LocationServicesApi {
    public static final ServiceApi API = new ServiceApi();
    public static final Object FusedLocationApi = new Object();
}
