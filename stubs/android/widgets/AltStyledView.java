// Stand-in for AppCompat internals (a view AppCompatViewInflater creates), only so the merged dispatcher compiles; nothing in the app reaches it.
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AltStyledView extends View {
    public AltStyledView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
