/*
 * Plain mutable record of one panel: feature id, background, views, menu and presenter, callback,
 * a saved Bundle with its frozen flag, the open, prepared, handled and decorated flags, window
 * animations and gravity. It has no behaviour, and every field starts at its Java default.
 */
package app.ui;

import actions.PanelCallback;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import menus.PanelPresenter;

public final class PanelState {

    public int featureId;

    public int background;

    public View iconView;

    public View listView;

    public MenuBuilder menuView;

    public boolean isPrepared;

    public boolean isOpen;

    public boolean isHandled;

    public boolean isDecorated;
    public PanelCallback callback;
    public PanelPresenter menuPresenter;
    public PanelLogEntry menu;
    public Bundle frozenState;
    public boolean isFrozen;

    public int windowAnimations;

    public int gravity;
}
