// Stand-in for Google Mobile Ads internals (its callback registry), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.client;

public final class AdCallbacks {
    public Object listener;
    public boolean registered;
    public Object adapter;
    public Object executor;
    public Object callback;
}
