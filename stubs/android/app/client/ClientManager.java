// Stand-in for Play services' GoogleApiClient: enqueue(call) runs the location settings check, which
// answers "settings satisfied" (status 0); d(call) (execute) accepts a call and does nothing more.
// lock, hasPending, process and flush are what its handler (app.client.ClientHandler) calls; the
// stand-in never queues anything.
package app.client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import locationapi.SettingsResult;

public final class ClientManager {
    public final Lock lock = new ReentrantLock();

    public final BasePendingResult enqueue(Object call) {
        return new BasePendingResult(new SettingsResult(new Status(0, null)));
    }

    public final Object d(Object call) {
        return call;
    }

    public final boolean hasPending() {
        return false;
    }

    public final void process() {
    }

    public static void flush(ClientManager manager) {
    }
}
