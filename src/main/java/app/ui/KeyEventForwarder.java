/*
 * Key-event component that hands every superDispatchKeyEvent call to its owner's dispatchKeyEvent
 * and returns that result unchanged.
 */
package app.ui;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyEventForwarder implements KeyEventDispatcher.Component {
    public final DetailHolder owner;

    public KeyEventForwarder(DetailHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return this.owner.dispatchKeyEvent(event);
    }
}
