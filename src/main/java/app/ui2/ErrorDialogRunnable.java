/*
 * When run, builds and shows an alert dialog whose title is Error or Info depending on isError.
 * With dismissOnly the dialog has a single neutral Dismiss button. Otherwise it has a negative
 * Dismiss button and a Learn More button that hands this runnable to DialogClickHandler kind 2,
 * which opens a help page with the stored context.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;

import app.tasks.ServiceRegistry;

public final class ErrorDialogRunnable implements Runnable {
    public final Context context;
    public final boolean dismissOnly;
    public final boolean isError;
    public final String message;

    public ErrorDialogRunnable(Context context, String message, boolean isError, boolean dismissOnly) {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.dismissOnly = dismissOnly;
    }

    @Override
    public final void run() {
        TrackingConfig config = ServiceRegistry.INSTANCE.connectionInfo;
        // The dialog builder comes from TrackingConfig for this context, not from a plain
        // AlertDialog.Builder.
        AlertDialog.Builder builder = TrackingConfig.createBuilder(this.context);
        builder.setMessage(this.message);
        builder.setTitle(this.isError ? "Error" : "Info");
        if (this.dismissOnly) {
            // A null listener means the button just closes the dialog.
            builder.setNeutralButton("Dismiss", null);
        } else {
            builder.setPositiveButton("Learn More", new DialogClickHandler(this, 2));
            builder.setNegativeButton("Dismiss", null);
        }
        builder.create().show();
    }
}
