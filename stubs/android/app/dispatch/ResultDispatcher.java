// Stand-in for library internals (a result callback holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.dispatch;

public class ResultDispatcher {
    public ResultDispatcher target;

    public void onResult(int result) {
    }
}
