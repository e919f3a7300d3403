// Stand-in for RecyclerView internals (DefaultItemAnimator's remove listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class RemoveAnimationListener extends AnimatorListenerAdapter {
    public RemoveAnimationListener(PendingItemAnimator animator, ItemHolder holder, ViewPropertyAnimator animation, View view) {
    }
}
