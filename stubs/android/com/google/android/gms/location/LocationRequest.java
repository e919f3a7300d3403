// Stand-in for Play services' LocationRequest: a priority, b interval, c fastest interval, i the
// longest delay of an update (ms), with the library's defaults.
package com.google.android.gms.location;

public final class LocationRequest {
    public int a = 102;
    public long b = 3600000L;
    public long c = 600000L;
    public long i = 3600000L;
}
