// Stand-in for AppCompat internals (an action mode that can close), only so the merged dispatcher compiles; nothing in the app reaches it.
package mode;

public interface ClosableMode {
    void close();
}
