// Stand-in for AppCompat internals (ListPopupWindow's touch interceptor), only so the merged dispatcher compiles; nothing in the app reaches it.
package widget;

import android.os.Handler;
import android.widget.PopupWindow;

public class ListPopup {
    public PopupWindow popup;
    public Handler handler;
    public Runnable pendingRunnable;
}
