// Stand-in for AppCompat internals (the alert dialog button handler), only so the merged dispatcher compiles; nothing in the app reaches it.
package ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class DialogButtons {
    public View positiveButton;
    public View negativeButton;
    public View neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public Handler handler;
    public Object owner;
}
