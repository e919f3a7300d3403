/*
 * Relays toolbar menu mode changes to the owning action bar's window callback and declines item
 * selection.
 */
package app.ui;

import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

import widgets.MenuItemClickListener;

public final class ToolbarMenuCallback implements MenuItemClickListener, MenuBuilder.Callback {
    public final ToolbarActionBar owner;

    public ToolbarMenuCallback(ToolbarActionBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        ToolbarActionBar owner = this.owner;
        Window.Callback callback = owner.windowCallback;
        boolean isOverflowShowing = owner.toolbarWrapper.toolbar.isOverflowMenuShowing();

        // While the overflow is showing, a mode change is reported as the panel closing. Otherwise
        // the window callback can veto through onPreparePanel before the open is reported.
        if (isOverflowShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Returning false leaves selection unhandled here.
        return false;
    }
}
