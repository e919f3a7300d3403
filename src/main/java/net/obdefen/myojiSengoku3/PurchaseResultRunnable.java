/*
 * Shows one of two alert dialogs, picked by mode, over the activity of the OmamoriDetailFragment
 * held in holder.owner, with button clicks routed to DialogClickHandler under code 14 or 15.
 */
package net.obdefen.myojiSengoku3;

import app.ui2.DialogClickHandler;

import android.app.AlertDialog;

import callback.ContextHolder;

final public class PurchaseResultRunnable implements Runnable {
    public final int mode;
    public final ContextHolder holder;
    
    public PurchaseResultRunnable(ContextHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 is a completion notice that neither back nor an outside touch can cancel,
                // so its OK button, handled with the fragment and code 14, is the only way to
                // close it. The fragment must be attached, since getActivity returns null
                // otherwise.
                new AlertDialog.Builder(((OmamoriDetailFragment)holder.owner).getActivity())
                .setTitle("完了")
                .setMessage("御守を購入しました。")
                .setNeutralButton("OK", new DialogClickHandler((OmamoriDetailFragment)holder.owner, 14))
                .setCancelable(false)
                .show()
                .setCanceledOnTouchOutside(false);
                break;
            default:
                // Any other mode shows a processing notice whose button handler receives this
                // runnable itself, not the fragment, under code 15.
                new AlertDialog.Builder(((OmamoriDetailFragment)holder.owner).getActivity())
                .setTitle("お知らせ")
                .setMessage("処理中です")
                .setPositiveButton("次へ", new DialogClickHandler(this, 15))
                .show();
                break;
        }
    }
}
