/*
 * Handles a tap on one of MessageDialogFragment's buttons: it dismisses the owning dialog and
 * reports a result to the owner's listener, passing the request code and the "params" bundle from
 * the dialog's arguments.
 */
package app.click;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final MessageDialogFragment owner;

    public ButtonClickListener(MessageDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 reports result code -1, action 1 reports -3, and any other action, such as the
        // close button's 2, reports -2; the dialog is dismissed before the callback runs.
        switch (this.action) {
            case 0:
                MessageDialogFragment positiveDialog = this.owner;
                positiveDialog.dismiss();
                positiveDialog.listener.onResult(positiveDialog.getRequestCode(), -1, positiveDialog.getArguments().getBundle("params"));
                return;
            case 1:
                MessageDialogFragment negativeDialog = this.owner;
                negativeDialog.dismiss();
                negativeDialog.listener.onResult(negativeDialog.getRequestCode(), -3, negativeDialog.getArguments().getBundle("params"));
                return;
            default:
                MessageDialogFragment closeDialog = this.owner;
                closeDialog.dismiss();
                closeDialog.listener.onResult(closeDialog.getRequestCode(), -2, closeDialog.getArguments().getBundle("params"));
                return;
        }
    }
}
