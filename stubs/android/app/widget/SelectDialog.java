// Stand-in for AppCompat internals (AppCompatSpinner's drop-down popup), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.widget;

import android.widget.AdapterView;
import android.widget.ListAdapter;

public class SelectDialog {
    public AdapterView listView;
    public ListAdapter adapter;

    public void dismiss() {
    }
}
