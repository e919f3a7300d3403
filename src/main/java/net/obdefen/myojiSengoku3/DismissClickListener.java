/*
 * Click listener that dismisses the dialog it was built with. Every value of buttonIndex,
 * including those outside 0 to 7, reaches a branch that calls dismiss, so the index never changes
 * the outcome.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // All nine branches, default included, do the same thing.
        switch (this.buttonIndex) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
