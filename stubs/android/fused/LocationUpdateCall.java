// Stand-in for Play services' location-updates call of the fused client (client and listener holder).
package fused;

import listeners.CallbackHolder;
import playservices.FusedLocationClient;

public final class LocationUpdateCall {
    public LocationUpdateCall(FusedLocationClient client, CallbackHolder holder) {
    }
}
