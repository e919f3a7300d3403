// Stand-in for AppCompat internals (ToolbarWidgetWrapper), only so the merged dispatcher compiles; nothing in the app reaches it.
package widgets;

import android.view.Window;
import androidx.appcompat.widget.Toolbar;

public class ToolbarWrapper {
    public Toolbar toolbar;
    public Window.Callback windowCallback;
    public boolean titleSet;
    public CharSequence title;
    public int displayOptions;

    public ToolbarWrapper(Toolbar toolbar, boolean style) {
        this.toolbar = toolbar;
    }

    public void setDisplayOptions(int options) {
        this.displayOptions = options;
    }
}
