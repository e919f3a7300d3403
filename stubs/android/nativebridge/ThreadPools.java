// Stand-in for maio SDK internals (its threads), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
