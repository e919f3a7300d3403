// Stand-in for AppCompat internals (WindowDecorActionBar), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui;

import android.view.View;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import actions.ActionModeCallback;

public class AdCreative {
    public boolean contentAnimations;
    public View contentView;
    public ActionBarContainer containerView;
    public Object currentAnimation;
    public ActionModeCallback deferredDestroyCallback;
    public Object deferredDestroyMode;
    public ActionBarOverlayLayout overlayLayout;
}
