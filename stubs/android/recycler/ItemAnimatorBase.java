// Stand-in for RecyclerView internals (ItemAnimator), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

public class ItemAnimatorBase {
}
