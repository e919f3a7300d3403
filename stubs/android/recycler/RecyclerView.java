// Stand-in for RecyclerView internals (its item animator runner's fields), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

public class RecyclerView {
    public ItemAnimatorBase h0;
    public boolean F0;
}
