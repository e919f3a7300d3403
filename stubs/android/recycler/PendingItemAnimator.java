// Stand-in for RecyclerView internals (DefaultItemAnimator), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

import java.util.ArrayList;

public class PendingItemAnimator extends ItemAnimatorBase {
    public ArrayList pendingRemovals;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;
    public ArrayList pendingAdditions;
    public ArrayList removeAnimations;
    public ArrayList movesList;
    public ArrayList changesList;
    public ArrayList additionsList;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
}
