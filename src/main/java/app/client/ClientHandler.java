/*
 * Dispatches two message ids on the given looper. Id 1 runs the manager's process() under its
 * lock, but only when hasPending() reports work. Id 2 calls the static ClientManager.flush, and
 * any other id is logged as a warning and dropped.
 */
package app.client;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.imageloader.MainLooperHandler;

import java.util.concurrent.locks.Lock;

public final class ClientHandler extends MainLooperHandler {
    public final ClientManager manager;

    public ClientHandler(ClientManager manager, Looper looper) {
        super(looper, 2);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        ClientManager manager = this.manager;
        if (what == 1) {
            Lock lock = manager.lock;
            lock.lock();
            try {
                if (manager.hasPending()) {
                    manager.process();
                }
                // The lock is released on both the normal and the throwing path, so an exception
                // from process() never leaves it held.
                lock.unlock();
                return;
            } catch (Throwable t) {
                lock.unlock();
                throw t;
            }
        } else if (what != 2) {
            Log.w("GoogleApiClientImpl", "Unknown message id: " + what);
        } else {
            ClientManager.flush(manager);
        }
    }
}
