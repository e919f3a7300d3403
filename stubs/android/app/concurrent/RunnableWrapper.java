// Stand-in for library internals (a wrapped command), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.concurrent;

public class RunnableWrapper implements Runnable {
    public RunnableWrapper(Runnable command, int kind) {
    }

    @Override
    public void run() {
    }
}
