// Stand-in for Firebase's FirebaseMessaging: d() is the token task, which has finished with a plain
// token; i() (auto-init) does nothing.
package com.google.firebase.messaging;

import firebase.AppRegistry;
import tasks.PushTokenResult;

public final class FirebaseMessaging {
    public static final String TOKEN = "stub-fcm-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance(AppRegistry app) {
        return INSTANCE;
    }

    public final void i() {
    }

    public final PushTokenResult d() {
        return new PushTokenResult(true, TOKEN);
    }
}
