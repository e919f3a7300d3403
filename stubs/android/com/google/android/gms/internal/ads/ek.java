// Stand-in for an obfuscated Play services name that stands for three internals: the register call
// of location updates (the update call, its kind and the request), a toString helper
// (h(value, name)) and a query-string reader (e() gives its name=value pairs).
package com.google.android.gms.internal.ads;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;

import fused.LocationUpdateCall;

public final class ek {
    private final StringBuilder text = new StringBuilder();
    private String query = "";

    public ek(LocationUpdateCall call, int kind, LocationRequest request) {
    }

    public ek(Object owner) {
        text.append(owner.getClass().getSimpleName()).append('{');
    }

    public ek(String query) {
        this.query = query;
    }

    public final ek h(Object value, String name) {
        text.append(name).append('=').append(value).append(' ');
        return this;
    }

    public final HashMap e() {
        HashMap values = new HashMap();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    @Override
    public final String toString() {
        return text.append('}').toString();
    }
}
