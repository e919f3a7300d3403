// Stand-in for AppCompat internals (DropDownListView), only so the merged dispatcher compiles; nothing in the app reaches it.
package widget;

public class MarketCheckListener {
    public Runnable pendingHoverRunnable;

    public void drawableStateChanged() {
    }
}
