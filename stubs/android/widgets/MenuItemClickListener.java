// Stand-in for AppCompat internals (ToolbarActionBar's menu item listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package widgets;

import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;

public interface MenuItemClickListener extends Toolbar.OnMenuItemClickListener {
    @Override
    default boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
