/*
 * Receives a message dialog's outcome: a result or a cancellation.
 */
package app.click;

import android.os.Bundle;

public interface DialogResultListener {
    public abstract void onCancelled(int requestCode);

    public abstract void onResult(int requestCode, int resultCode, Bundle params);
}
