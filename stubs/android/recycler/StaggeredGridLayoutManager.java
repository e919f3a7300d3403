// Stand-in for RecyclerView internals (StaggeredGridLayoutManager's gap check), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

public class StaggeredGridLayoutManager {
    public void D0() {
    }
}
