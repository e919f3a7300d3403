package app.click;

import android.os.Bundle;

/**
 * Implemented by the activity that shows a ChoiceDialogFragment: it gets the chosen row, or -2
 * when the dialog's cancel button closes it.
 */
public interface DialogActionListener {
    public abstract void onDialogItemSelected(int requestCode, int which, Bundle params);

    public abstract void onDialogShown();
}
