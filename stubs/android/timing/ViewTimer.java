// Stand-in for maio SDK internals (its view timer), only so the merged dispatcher compiles; nothing in the app reaches it.
package timing;

public class ViewTimer {
    public long getViewTime() {
        return 0L;
    }
}
