// Stand-in for AppCompat internals (ToolbarActionBar's menu presenter callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package callbacks;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import app.ui.ToolbarActionBar;

public class MenuPresenterCallback implements MenuPresenter.Callback {
    public MenuPresenterCallback(ToolbarActionBar owner) {
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }
}
