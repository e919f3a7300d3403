// Stand-in for Play services internals (the API client), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.client;

import java.util.concurrent.locks.Lock;

public class ClientManager {
    public Lock lock;

    public boolean hasPending() {
        return false;
    }

    public void process() {
    }

    public static void flush(ClientManager manager) {
    }
}
