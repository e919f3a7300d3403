// Stand-in for AppCompat internals (the ActionBar base of its ToolbarActionBar), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui;

import android.content.Context;
import android.view.KeyEvent;

/**
 * All methods are abstract here, while AppCompat's ActionBar gives several, such as
 * openOptionsMenu and collapseActionView, bodies that return false.
 */
public abstract class ActionBar2 {
    public abstract boolean openOptionsMenu();

    public abstract boolean collapseActionView();

    public abstract void dispatchMenuVisibilityChanged(boolean isVisible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public abstract boolean invalidateOptionsMenu();

    public abstract void onConfigurationChange();

    public abstract void onDestroy();

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract boolean onMenuKeyEvent(KeyEvent keyEvent);

    public abstract boolean showOptionsMenu();

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void enableShowHome();

    public abstract void disableShowTitle();

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setWindowTitle(CharSequence title);
}
