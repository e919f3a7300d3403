// Stand-in for library internals (a handler holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.core;

import android.os.Handler;

public class HandlerHolder {
    public Handler handler;
}
