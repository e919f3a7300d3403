// Stand-in for Material Components internals (MaterialAutoCompleteTextView and its list popup), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui.clicks;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ResidentOptionsDialog extends AutoCompleteTextView {
    public Popup popup;

    public ResidentOptionsDialog(Context context) {
        super(context);
    }

    public static void logSelection(ResidentOptionsDialog view, Object selected) {
    }

    public static class Popup {
        public PopupWindow window;
        public ListView listView;

        public void dismiss() {
        }
    }
}
