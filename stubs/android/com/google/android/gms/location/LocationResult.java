// Stand-in for Play services' LocationResult: one update, holding one location.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public final Location getLastLocation() {
        return location;
    }
}
