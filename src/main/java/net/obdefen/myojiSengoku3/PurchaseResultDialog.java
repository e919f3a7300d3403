/*
 * Builds and shows an alert over the preview fragment's activity, picked by kind. Kind 0 announces
 * a finished purchase, and any other kind shows a processing notice.
 */
package net.obdefen.myojiSengoku3;

import app.ui2.DialogClickHandler;

import android.app.AlertDialog;

import callback.ContextHolder;

/**
 * Shows a dialog chosen by kind. owner.owner must be an OmamoriPreviewFragment or the cast
 * throws.
 */
public final class PurchaseResultDialog implements Runnable {

    public final int kind;
    public final ContextHolder owner;

    public PurchaseResultDialog(ContextHolder custodian, int kind) {
        this.kind = kind;
        this.owner = custodian;
    }

    @Override
    public final void run() {
        switch(this.kind){
            default:
                // The 次へ button goes to DialogClickHandler mode 6, which is built with this
                // runnable rather than with the fragment.
                new AlertDialog.Builder(((OmamoriPreviewFragment)owner.owner).getActivity())
                .setTitle("お知らせ")
                .setMessage("処理中です")
                .setPositiveButton("次へ", new DialogClickHandler(this, 6))
                .show();
                break;
            case 0:
                 // Mode 5 is given the fragment itself. With setCancelable and
                 // setCanceledOnTouchOutside both false, neither back nor an outside tap closes
                 // the dialog, so OK is the only way out.
                 DialogClickHandler listener = new DialogClickHandler((OmamoriPreviewFragment)owner.owner, 5);
                 new AlertDialog.Builder(((OmamoriPreviewFragment)owner.owner).getActivity())
                 .setTitle("完了")
                 .setMessage("御守を購入しました。")
                 .setNeutralButton("OK", listener)
                 .setCancelable(false)
                 .show().setCanceledOnTouchOutside(false);
                 break;
        }
    }

}
