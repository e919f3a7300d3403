// Stand-in for maio SDK internals (a request task), only so the merged dispatcher compiles; nothing in the app reaches it.
package http;

import java.util.concurrent.Callable;

public class HttpRequestTask implements Callable {
    public HttpRequestTask(String url, int kind) {
    }

    @Override
    public Object call() {
        return -1;
    }
}
