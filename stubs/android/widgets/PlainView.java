// Stand-in for AppCompat internals (a view AppCompatViewInflater creates), only so the merged dispatcher compiles; nothing in the app reaches it.
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlainView extends View {
    public PlainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
