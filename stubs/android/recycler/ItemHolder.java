// Stand-in for RecyclerView internals (ViewHolder), only so the merged dispatcher compiles; nothing in the app reaches it.
package recycler;

import android.view.View;

public class ItemHolder {
    public View itemView;
}
