// Stand-in for AndroidX customview internals (ViewDragHelper), only so the merged dispatcher compiles; nothing in the app reaches it.
package drag;

public class DragHelper {
    public boolean continueSettling() {
        return false;
    }
}
