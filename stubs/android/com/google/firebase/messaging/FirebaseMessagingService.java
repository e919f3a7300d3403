// Stand-in for Firebase's FirebaseMessagingService: c(message) is onMessageReceived, d(token) is
// onNewToken. Nothing binds to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void c(h4.o_2 message) {
    }

    public void d(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
