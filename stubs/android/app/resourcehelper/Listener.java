// Stand-in for library internals (an index callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.resourcehelper;

public interface Listener {
    void onIndex(int index);
}
