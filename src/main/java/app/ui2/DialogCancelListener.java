/*
 * Dismisses the given DetailHolder when its dialog is cancelled, so Back or an outside touch ends
 * it the same way a button would.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
   public final DetailHolder holder;

   public DialogCancelListener(DetailHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.holder.dismiss();
   }
}
