// Stand-in for Play services' Status: a is the status code (0 success, 6 resolution required),
// c the resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int a;
    public final PendingIntent c;

    public Status(int code, PendingIntent resolution) {
        this.a = code;
        this.c = resolution;
    }
}
