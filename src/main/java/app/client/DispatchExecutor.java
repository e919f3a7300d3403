/*
 * Adapts several kinds of target object to the Executor interface. The kind fixed at construction
 * decides which object's post or execute receives each command. The Looper constructor builds kind
 * 1 around a new MainLooperHandler. The no-argument constructor builds kind 5 on the main looper,
 * which execute routes through its default branch.
 */
package app.client;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.RunnableWrapper;
import app.core.HandlerHolder;
import app.imageloader.MainLooperHandler;
import app.scheduler.SchedulerHost;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    // Selects how the target object runs a command.
    public final int kind;
    public final Object target;

    public DispatchExecutor(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DispatchExecutor(Looper looper) {
        this.kind = 1;
        this.target = new MainLooperHandler(looper, 4);
    }

    @Override
    public final void execute(Runnable command) {
        // Casts happen here rather than in the constructor, so a target whose class doesn't match
        // its kind only fails, with ClassCastException, on the first execute call. Kind 5 and any
        // unknown kind share the default branch.
        switch (this.kind) {
            case 0:
                ((Handler) this.target).post(command);
                return;
            case 1:
                ((MainLooperHandler) this.target).post(command);
                return;
            case 2:
                ((Handler) ((HandlerHolder) this.target).handler).post(command);
                return;
            case 3:
                ((Executor) this.target).execute(new RunnableWrapper(command, 2));
                return;
            case 4:
                ((SchedulerHost) this.target).getExecutor().post(command);
                return;
            default:
                ((MainLooperHandler) this.target).post(command);
                return;
        }
    }

    public DispatchExecutor() {
        this.kind = 5;
        Looper mainLooper = Looper.getMainLooper();
        this.target = new MainLooperHandler(mainLooper, 5, false);
        Looper.getMainLooper();
    }
}
