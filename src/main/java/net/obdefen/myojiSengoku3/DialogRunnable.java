/*
 * Shows one of two alert dialogs for the fragment held in the ContextHolder, chosen by the action
 * code given at construction. Action 0 shows a purchase-complete notice that cannot be cancelled
 * or dismissed by touching outside it; its OK button goes to a DialogClickHandler with code 9. Any
 * other action shows a processing notice whose button handler gets this runnable with code 10.
 */
package net.obdefen.myojiSengoku3;

import android.app.AlertDialog;

import app.ui2.DialogClickHandler;
import callback.ContextHolder;

public final class DialogRunnable implements Runnable {
    public final int action;
    public final ContextHolder host;

    public DialogRunnable(ContextHolder h, int i) {
        action = i;
        host = h;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:  {
                final ContextHolder host = this.host;
                DialogClickHandler ocl =
                        new DialogClickHandler(((OmamoriPreviewFragment2) host.owner), 9);
                AlertDialog d = new AlertDialog.Builder(((OmamoriPreviewFragment2) host.owner).getActivity())
                        .setTitle("完了").setMessage("御守を購入しました。").setNeutralButton("OK", ocl).setCancelable(false).show();
                d.setCanceledOnTouchOutside(false);
                return;
            }
            default:  {
                DialogClickHandler ocl =
                        new DialogClickHandler(this, 10);
                AlertDialog.Builder builder = new AlertDialog.Builder(((OmamoriPreviewFragment2) this.host.owner).getActivity());
                builder.setTitle("お知らせ").setMessage("処理中です").setPositiveButton("次へ", ocl);
                builder.show();
            }
        }
    }
}
