// Stand-in for Firebase's FirebaseAnalytics: a.f(event) logs the event (to logcat only).
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.u0_2;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final Client a = new Client();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Stand-in for the measurement client behind FirebaseAnalytics. */
    public static final class Client {
        public final void f(u0_2 event) {
            Log.i("FirebaseAnalytics", "event " + event.name + " " + event.params);
        }
    }
}
