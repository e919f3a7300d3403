// Stand-in for RecyclerView internals (DefaultItemAnimator's change info), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

public class ChangeEntry {
    public ItemHolder holder;
}
