// Stand-in for Play services internals (a task completion callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package tasks;

public interface CompletionCallback {
    void onComplete();
}
