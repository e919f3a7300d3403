/*
 * Click handler that dismisses the given dialog and clears the owner's confirmingExit flag. Both
 * switch branches do the same thing, so the button kind passed in does not change the outcome.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.view.View;

/**
* ダイアログを閉じる処理
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final SeasonBaseActivity owner;
    public final Dialog dialog;
    public final int buttonKind;

    public DialogDismissListener(SeasonBaseActivity o, Dialog d, int k) {
        buttonKind = k;
        owner = o;
        dialog = d;
    }
    @Override
    public void onClick(View arg0){
        switch(buttonKind) {
            case 0:
                dialog.dismiss();
                owner.confirmingExit = false;
                break;
            default:
                dialog.dismiss();
                owner.confirmingExit = false;
                break;
        }
    }
}
