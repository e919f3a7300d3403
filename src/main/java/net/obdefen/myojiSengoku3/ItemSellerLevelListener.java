/*
 * Switches the item seller screen to another tab on click by setting its selectedTab and then
 * asking it to rebuild the item list.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;

final public class ItemSellerLevelListener implements View.OnClickListener {
    public final int mode;
    public final ItemSellerActivity activity;
    
    public ItemSellerLevelListener(ItemSellerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // selectedTab becomes mode + 1 for modes 0 to 3, e.g. mode 2 selects tab 3, while any
        // other mode, such as 4 or -1, selects tab 5. It is assigned before refreshItemList so the
        // refresh sees the new tab.
        switch (mode) {
            case 0:
                activity.selectedTab = 1;
                activity.refreshItemList();
                break;
            case 1:
                activity.selectedTab = 2;
                activity.refreshItemList();
                break;
            case 2:
                activity.selectedTab = 3;
                activity.refreshItemList();
                break;
            case 3:
                activity.selectedTab = 4;
                activity.refreshItemList();
                break;
            default:
                activity.selectedTab = 5;
                activity.refreshItemList();
                break;
        }
    }
}
