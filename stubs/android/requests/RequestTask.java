// Stand-in for maio SDK internals (a request task), only so the merged dispatcher compiles; nothing in the app reaches it.
package requests;

public class RequestTask implements Runnable {
    public RequestTask(Object owner, String url, int kind, boolean flag) {
    }

    @Override
    public void run() {
    }
}
