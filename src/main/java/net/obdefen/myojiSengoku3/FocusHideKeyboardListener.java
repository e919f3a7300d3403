/*
 * Hides the soft keyboard from a view's window once that view loses focus, using the input method
 * service of the activity reached through the owning listener.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    public final GodActionListener owner;

    public FocusHideKeyboardListener(GodActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus leaves the keyboard untouched.
        if (!hasFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.owner.activity.getSystemService("input_method");
            // NOT_ALWAYS(2)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
        }
    }
}
