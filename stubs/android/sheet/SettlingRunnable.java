// Stand-in for Material Components internals (BottomSheetBehavior's settling runnable), only so the merged dispatcher compiles; nothing in the app reaches it.
package sheet;

public class SettlingRunnable {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void continueSettling(int state) {
    }
}
