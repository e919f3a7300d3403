// Stand-in for AppCompat internals (AppCompatDialog), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui;

import android.view.KeyEvent;

public class DetailHolder {
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
