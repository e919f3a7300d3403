// Stand-in for library internals (an item-click callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.client;

public interface ClickListener4 {
    void onItemClick(int position);
}
