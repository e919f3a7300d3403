// Stand-in for Play services' Task: a task that has already finished (with a result, or failed).
// b adds a completion listener, addOnSuccessListener a success listener (both told on the main
// looper); continueWith is accepted and does nothing more.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

import billing.BillingStateListener;
import continuations.Continuations;

public final class PushTokenResult {
    private final boolean successful;
    private final Object result;

    public PushTokenResult(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public final boolean isSuccessful() {
        return successful;
    }

    public final Object getResult() {
        return result;
    }

    public final PushTokenResult b(final BillingStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPushTokenReceived(PushTokenResult.this);
            }
        });
        return this;
    }

    public final PushTokenResult addOnSuccessListener(Activity activity, final OnSuccessListener listener) {
        if (successful) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public final PushTokenResult continueWith(Executor executor, Continuations continuation) {
        return this;
    }
}
