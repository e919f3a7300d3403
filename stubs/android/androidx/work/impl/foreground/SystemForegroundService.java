// Stand-in for WorkManager internals (its foreground service), only so the merged dispatcher compiles; nothing in the app reaches it.
package androidx.work.impl.foreground;

import android.app.NotificationManager;

public class SystemForegroundService {
    public NotificationManager e;
}
