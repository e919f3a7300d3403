// Stand-in for AppCompat internals (SearchView's text field and its pending soft-input request), only so the merged dispatcher compiles; nothing in the app reaches it.
package widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean f;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
