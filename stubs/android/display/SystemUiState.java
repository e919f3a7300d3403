// Stand-in for maio SDK internals (saved system UI visibility), only so the merged dispatcher compiles; nothing in the app reaches it.
package display;

import android.view.View;

public final class SystemUiState {
    public View view;
    public int visibility;
}
