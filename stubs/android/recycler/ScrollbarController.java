// Stand-in for RecyclerView internals (FastScroller), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

import android.animation.ValueAnimator;

public class ScrollbarController {
    public int animationState;
    public ValueAnimator showHideAnimator;
}
