// Stand-in for Play services internals (a task completion holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package tasks;

public class CompletionTask {
    public Object lock;
    public Object callback;
}
