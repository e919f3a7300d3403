// Stand-in for WorkManager internals (its task executor), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.scheduler;

import android.os.Handler;

public interface SchedulerHost {
    Handler getExecutor();
}
