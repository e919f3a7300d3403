// Stand-in for RecyclerView internals (DefaultItemAnimator's move info), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

public class MoveEntry {
    public ItemHolder holder;
}
