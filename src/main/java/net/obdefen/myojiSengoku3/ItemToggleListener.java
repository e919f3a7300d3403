/*
 * Reacts to a filter switch on the item screens, with the mode choosing the host screen. Mode 0
 * sets the market screen's loading flag and reloads its items, and any other mode sets the
 * owned-items screen's rare-only filter and refreshes the list.
 */
package net.obdefen.myojiSengoku3;

import android.widget.CompoundButton;

public final class ItemToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final SeasonBaseActivity host;

   public ItemToggleListener(SeasonBaseActivity host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      switch (this.mode) {
      case 0: {
         boolean checked = button.isChecked();
         // The host is cast to the screen the mode implies, so a host of another type makes this
         // throw ClassCastException.
         ItemMarketActivity market = (ItemMarketActivity) this.host;
         market.loadingFlag = checked;
         market.loadItems();
         return;
      }
      default: {
         boolean checked = button.isChecked();
         ItemOwnActivity own = (ItemOwnActivity) this.host;
         own.rareOnly = checked;
         own.refreshList();
         return;
      }
      }
   }
}
