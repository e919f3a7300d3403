package net.obdefen.myojiSengoku3;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;

import calllog.MethodCallLog;

/**
 * Routes lifecycle events to AppOpenManager; only ON_START has a handler.
 */
public class AppOpenManager_LifecycleAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    public final void callMethods(Lifecycle.Event event, boolean onAny, MethodCallLog logger) {
        boolean hasLogger = logger != null;
        // An onAny pass does nothing, since no method here takes every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip the call if onStart was already delivered through this logger
                HashMap calledMethods = logger.calledMethods;
                Integer called = (Integer) calledMethods.get("onStart");
                int mask = called != null ? called : 0;
                // Bit 1 of the per-method mask marks onStart as delivered; the bit is set before
                // returning.
                boolean alreadyCalled = (mask & 1) != 0;
                calledMethods.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            appOpenManager.onStart();
        }
    }
}
