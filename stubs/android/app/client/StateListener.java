// Stand-in for Play services internals (a connection state callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.client;

public interface StateListener {
    void postStateChange(boolean isConnected);
}
