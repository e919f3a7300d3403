// Stand-in for Play services internals (a connection state holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.client;

import android.os.Handler;

public class ConnectionHost {
    public Handler handler;
}
