// Stand-in for Play services' register call of location updates (the update call, its kind and
// the request).
package com.google.android.gms.internal.ads;

import com.google.android.gms.location.LocationRequest;

import fused.LocationUpdateCall;

public final class ek {
    public ek(LocationUpdateCall call, int kind, LocationRequest request) {
    }
}
