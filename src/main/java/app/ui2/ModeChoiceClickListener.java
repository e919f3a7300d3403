/*
 * Confirm button for a single-choice dialog. It reads the index held in the shared AtomicInteger,
 * which a list listener such as DialogClickHandler kind 0 can update. If that index changed, it is
 * mapped to SHAKE, FLICK or NONE and applied through the holder's helper. The holder is dismissed
 * in every case.
 */
package app.ui2;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.Wm;

import java.util.concurrent.atomic.AtomicInteger;

public final class ModeChoiceClickListener implements DialogInterface.OnClickListener {
   public final DetailHolder holder;
   public final AtomicInteger selection;
   public final int initialIndex;
   public final int shakeIndex;
   public final int flickIndex;

   public ModeChoiceClickListener(DetailHolder holder, AtomicInteger selection, int initialIndex, int shakeIndex, int flickIndex) {
      this.holder = holder;
      this.selection = selection;
      this.initialIndex = initialIndex;
      this.shakeIndex = shakeIndex;
      this.flickIndex = flickIndex;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AtomicInteger current;
      // Only change the mode when the selection differs from the initial one
      if (this.selection.get() != this.initialIndex) {
         int selected = this.selection.get();
         int index = this.shakeIndex;
         Wm mode;
         // Example: with shakeIndex 0 and flickIndex 1, a selection of 1 gives FLICK and a
         // selection of 2 gives NONE.
         if (selected == index) {
            mode = Wm.SHAKE;
         } else {
            current = this.selection;
            index = this.flickIndex;
            if (current.get() == index) {
               mode = Wm.FLICK;
            } else {
               mode = Wm.NONE;
            }
         }

         // The mode is applied only when the selection moved, so confirming the initial choice
         // causes no setMode call.
         this.holder.helper.setMode(mode, true);
      }

      // Dismissal runs on both paths, so OK always closes the holder.
      this.holder.dismiss();
   }
}
