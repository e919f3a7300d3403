/*
 * Action bar built on a Toolbar through a ToolbarWrapper: display options, title, overflow menu
 * and key shortcuts all go to the wrapped toolbar, while menu mode changes reach the window
 * callback through ToolbarMenuCallback. The constructor wires the window callback and the item
 * click listener. getPreparedMenu installs the menu callbacks lazily, only once.
 * invalidateOptionsMenu posts showOverflowRunnable, and onDestroy cancels that post.
 */
package app.ui;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import callbacks.MenuPresenterCallback;


import compat.ButtonClickListener2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import widgets.ToolbarWrapper;

public final class ToolbarActionBar extends ActionBar2 {

    public boolean toolbarMenuReady;

    public final ToolbarWrapper toolbarWrapper;

    /** ウィンドウのコールバック。 */
    public final Window.Callback windowCallback;

    /** invalidateOptionsMenu() でアニメーションフレームに合わせて投稿されるランナブル。 */
    public final androidx.lifecycle.x_2 showOverflowRunnable;

    /**
     * Set once getPreparedMenu has installed its callbacks, so it never installs them twice.
     */
    public boolean menuPrepared;

    /**
     * Last visibility passed to dispatchMenuVisibilityChanged; a repeated value returns early.
     */
    public boolean menuVisible;

    public final ArrayList menuCallbacks;

    public final ToolbarMenuCallback menuCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback windowCallback) {
        androidx.lifecycle.x_2 r = new androidx.lifecycle.x_2(this, 4);
        this.showOverflowRunnable = r;
        this.menuCallbacks = new ArrayList();
        ToolbarMenuCallback toolbarMenuCallback = new ToolbarMenuCallback(this);
        // Dereferencing throws NullPointerException for a null toolbar before anything is wrapped;
        // the same holds for windowCallback below.
        toolbar.getClass(); // null チェック

        ToolbarWrapper wrapper = new ToolbarWrapper(toolbar, false);
        this.toolbarWrapper = wrapper;
        windowCallback.getClass(); // null チェック

        this.windowCallback = windowCallback;
        // The wrapper gets the same window callback as this action bar, so both report to one
        // target.
        wrapper.windowCallback = windowCallback;
        toolbar.setOnMenuItemClickListener(toolbarMenuCallback);

        // A title already set on the wrapper wins over this one. The text reaches the toolbar only
        // while display bit 8, the bit disableShowTitle clears, is on; otherwise it is only stored
        // in wrapper.title.
        if (!wrapper.titleSet) {
            wrapper.title = title;
            if ((wrapper.displayOptions & 8) != 0) {
                Toolbar toolbar2 = wrapper.toolbar;
                toolbar2.setTitle(title);
                if (wrapper.titleSet) {
                    ButtonClickListener2.setPaneTitle(toolbar2.getRootView(), title);
                }
            }
        }

        this.menuCallback = new ToolbarMenuCallback(this);
    }

    @Override
    public final boolean openOptionsMenu() {
        Toolbar toolbar = this.toolbarWrapper.toolbar;
        return toolbar.showOverflowMenu();
    }

    @Override
    public final boolean collapseActionView() {
        Toolbar toolbar = this.toolbarWrapper.toolbar;
        if (toolbar.hasExpandedActionView()) {
            toolbar.collapseActionView();
            return true;
        }

        return false;
    }

    @Override
    public final void dispatchMenuVisibilityChanged(boolean isVisible) {
        if (isVisible == this.menuVisible) {
            return;
        }
        this.menuVisible = isVisible;

        ArrayList arrayList = this.menuCallbacks;
        if (arrayList.size() > 0) {
            arrayList.get(0).getClass();
            throw null;
        }
    }

    @Override
    public final int getDisplayOptions() {
        return this.toolbarWrapper.displayOptions;
    }

    @Override
    public final Context getThemedContext() {
        return this.toolbarWrapper.toolbar.getContext();
    }

    @Override
    public final boolean invalidateOptionsMenu() {
        ToolbarWrapper wrapper = this.toolbarWrapper;
        Toolbar toolbar = wrapper.toolbar;
        androidx.lifecycle.x_2 r = this.showOverflowRunnable;
        // Removing before posting keeps at most one pending copy, so several invalidations before
        // the next animation frame run the runnable once.
        toolbar.removeCallbacks(r);
        Toolbar toolbar2 = wrapper.toolbar;
        WeakHashMap tags = ButtonClickListener2.tags;
        toolbar2.postOnAnimation(r);
        return true;
    }

    @Override
    public final void onConfigurationChange() {
    }

    @Override
    public final void onDestroy() {
        // Drops a pending post so the runnable cannot run after destroy.
        this.toolbarWrapper.toolbar.removeCallbacks(this.showOverflowRunnable);
    }

    @Override
    public final boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // getPreparedMenu may install the callbacks first. With no menu, the shortcut is reported
        // as not handled.
        Menu menu = getPreparedMenu();

        if (menu != null) {
            int deviceId;

            // A null event uses device id -1, the virtual keyboard.
            if (event != null) {
                deviceId = event.getDeviceId();
            } else {
                deviceId = -1;
            }

            boolean isQwerty = true;

            // Keyboard type 1 is KeyCharacterMap.NUMERIC, so numeric keypads turn qwerty mode off
            // and every other type leaves it on.
            if (KeyCharacterMap.load(deviceId).getKeyboardType() == 1) {
                isQwerty = false;
            }

            menu.setQwertyMode(isQwerty);

            return menu.performShortcut(keyCode, event, 0);
        }

        return false;
    }

    @Override
    public final boolean onMenuKeyEvent(KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP, so the menu opens on release; both down and up are
        // reported as handled.
        if (keyEvent.getAction() == 1) {
            showOptionsMenu();
        }

        return true;
    }

    @Override
    public final boolean showOptionsMenu() {
        return this.toolbarWrapper.toolbar.showOverflowMenu();
    }

    @Override
    public final void setHomeButtonEnabled(boolean enabled) {
    }

    @Override
    public final void setDisplayHomeAsUpEnabled(boolean enabled) {
        // Sets or clears bit 4 alone and keeps the other bits.
        setDisplayOptionsMasked(enabled ? 4 : 0, 4);
    }

    @Override
    public final void enableShowHome() {
        setDisplayOptionsMasked(2, 2);
    }

    @Override
    public final void disableShowTitle() {
        // Clears bit 8, the bit the title code checks, so later setWindowTitle calls only store
        // the title.
        setDisplayOptionsMasked(0, 8);
    }

    @Override
    public final void setShowHideAnimationEnabled(boolean enabled) {
    }

    @Override
    public final void setWindowTitle(CharSequence title) {
        ToolbarWrapper wrapper = this.toolbarWrapper;
        // Same rule as the constructor: skipped once titleSet is true, and pushed to the toolbar
        // only while bit 8 is on.
        if (!wrapper.titleSet) {
            wrapper.title = title;
            if ((wrapper.displayOptions & 8) != 0) {
                Toolbar toolbar = wrapper.toolbar;
                toolbar.setTitle(title);
                if (wrapper.titleSet) {
                    ButtonClickListener2.setPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
    }

    public final Menu getPreparedMenu() {
        boolean prepared = this.menuPrepared;
        ToolbarWrapper wrapper = this.toolbarWrapper;
        // The presenter and item callbacks are attached to the toolbar only on first use; later
        // calls just return the toolbar's menu.
        if (!prepared) {
            MenuPresenterCallback presenterCallback = new MenuPresenterCallback(this);
            ToolbarMenuCallback itemCallback = new ToolbarMenuCallback(this);

            Toolbar toolbar = wrapper.toolbar;
            toolbar.setMenuCallbacks(presenterCallback, itemCallback);

            this.menuPrepared = true;
        }

        return wrapper.toolbar.getMenu();
    }

    public final void setDisplayOptionsMasked(int options, int mask) {
        ToolbarWrapper wrapper = this.toolbarWrapper;
        // Bits inside mask come from options and bits outside it from the current value. For
        // example, current 10 with options 4 and mask 4 gives 4 | 10 = 14, and then options 0 with
        // mask 8 gives 14 & ~8 = 6.
        wrapper.setDisplayOptions((options & mask) | (~mask & wrapper.displayOptions));
    }
}
