/*
 * Forwards each connection-state change to the host's handler as message id 1 carrying the flag as
 * a Boolean, so it is handled on that handler's thread.
 */
package app.client;

import android.os.Handler;

public final class StateNotifier implements StateListener {
    public final ConnectionHost host;

    public StateNotifier(ConnectionHost host) {
        this.host = host;
    }

    @Override
    public final void postStateChange(boolean isConnected) {
        Handler handler = this.host.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(isConnected)));
    }
}
