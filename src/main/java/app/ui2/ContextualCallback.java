/*
 * Listens for a finished ItemTradeTask and opens its url through ConsentInfo.openUrl with the
 * stored context, passing true for both flags.
 */
package app.ui2;

import android.content.Context;

import client.ItemTradeTask;
import client.TargetAnimatorListener;
import web.ConsentInfo;

public final class ContextualCallback extends TargetAnimatorListener {
   public final Context context;
   public final ConsentInfo helper;

   public ContextualCallback(ConsentInfo helper, Context context) {
      this.context = context;
      this.helper = helper;
   }

   @Override
   public final void onResult(ItemTradeTask task) {
      // A null task ends the callback quietly, with nothing opened.
      if (task != null) {
         ConsentInfo.openUrl(this.context, task.url, true, true);
      }

   }
}
