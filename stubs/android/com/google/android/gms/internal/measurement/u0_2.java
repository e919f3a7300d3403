// Stand-in for Firebase Analytics' log-event call (client, origin, event name, parameters, flag).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class u0_2 {
    public final String name;
    public final Bundle params;

    public u0_2(Object client, String origin, String name, Bundle params, boolean flag) {
        this.name = name;
        this.params = params;
    }
}
