/*
 * Closes the Dialog given to the constructor when its view is clicked. The mode argument is
 * stored, but each case 0 to 28 and the default call dismiss() in the same way, so every mode
 * behaves alike. Elsewhere it is attached to the item dialog's complete button.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener {
    /**
     * Dialog closed on click; set once in the constructor.
     */
    final Dialog dialog;
    /**
     * Selects a switch case; no value changes the result.
     */
    final int mode;

    public DialogDismissListener2(Dialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every branch below makes the same single call, so a new mode needs no new case.
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            case 3:
                this.dialog.dismiss();
                break;
            case 4:
                this.dialog.dismiss();
                break;
            case 5:
                this.dialog.dismiss();
                break;
            case 6:
                this.dialog.dismiss();
                break;
            case 7:
                this.dialog.dismiss();
                break;
            case 8:
                this.dialog.dismiss();
                break;
            case 9:
                this.dialog.dismiss();
                break;
            case 10:
                this.dialog.dismiss();
                break;
            case 11:
                this.dialog.dismiss();
                break;
            case 12:
                this.dialog.dismiss();
                break;
            case 13:
                this.dialog.dismiss();
                break;
            case 14:
                this.dialog.dismiss();
                break;
            case 15:
                this.dialog.dismiss();
                break;
            case 16:
                this.dialog.dismiss();
                break;
            case 17:
                this.dialog.dismiss();
                break;
            case 18:
                this.dialog.dismiss();
                break;
            case 19:
                this.dialog.dismiss();
                break;
            case 20:
                this.dialog.dismiss();
                break;
            case 21:
                this.dialog.dismiss();
                break;
            case 22:
                this.dialog.dismiss();
                break;
            case 23:
                this.dialog.dismiss();
                break;
            case 24:
                this.dialog.dismiss();
                break;
            case 25:
                this.dialog.dismiss();
                break;
            case 26:
                this.dialog.dismiss();
                break;
            case 27:
                this.dialog.dismiss();
                break;
            case 28:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
