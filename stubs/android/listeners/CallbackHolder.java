// Stand-in for Play services' ListenerHolder: the listener, the looper it is told on, and its key.
package listeners;

import android.os.Looper;

public final class CallbackHolder {
    public final Looper looper;
    public final Object listener;
    public final ListenerKey key;

    public CallbackHolder(Looper looper, Object listener, String type) {
        this.looper = looper;
        this.listener = listener;
        this.key = new ListenerKey(listener, type);
    }
}
