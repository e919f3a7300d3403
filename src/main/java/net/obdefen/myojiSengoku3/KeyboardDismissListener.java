/*
 * Hides the soft keyboard when Enter is pressed in a view this listener is attached to, and
 * consumes that key press. The mode given to the constructor picks which screen type owner is cast
 * to, and so where the InputMethodManager comes from. Modes 0 and 2, and any value outside 0 to 3,
 * reach it through a fragment's getActivity(); modes 1 and 3 ask the activity itself. Enter key-up
 * events and every other key return false, so they pass on to the view's normal key handling.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardDismissListener implements View.OnKeyListener {
    //OnKeyListener
    public final int mode;
    /**
     * Must be an instance of the class its mode names, or the cast in onKey throws
     * ClassCastException on the first Enter press.
     */
    public final Object owner;
    public KeyboardDismissListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyevent) {
        // Each case acts only on ACTION_DOWN of Enter, so one physical press hides the keyboard
        // once and its ACTION_UP falls through to return false.
        switch (mode) {
            case 0:
                //Enterキーだったら
                if ((keyevent.getAction() == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_ENTER)) {
                    //キーボードを消す
                    ((InputMethodManager) ((BushoSelectFragment) owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                break;
            case 1:
                //Enterキーだったら
                if ((keyevent.getAction() == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_ENTER)) {
                    //キーボードを消す
                    ((InputMethodManager) ((KamonSearchActivity) owner).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                break;
            case 2:
                //Enterキーだったら
                if ((keyevent.getAction() == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_ENTER)) {
                    //キーボードを消す
                    ((InputMethodManager) ((OmamoriFragment2) owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                break;
            case 3:
                //Enterキーだったら
                if ((keyevent.getAction() == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_ENTER)) {
                    //キーボードを消す
                    ((InputMethodManager) ((OmamoriKamonSearchActivity) owner).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                break;
            default:
                //Enterキーだったら
                if ((keyevent.getAction() == KeyEvent.ACTION_DOWN) && (keycode == KeyEvent.KEYCODE_ENTER)) {
                    //キーボードを消す
                    ((InputMethodManager) ((KamonEditFragment) owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                break;
        }
        return false;
    }
}
