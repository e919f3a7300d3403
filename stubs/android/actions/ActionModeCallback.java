// Stand-in for AppCompat internals (an action mode callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package actions;

public interface ActionModeCallback {
    void onDestroyActionMode(Object mode);
}
