// Stand-in for Google Mobile Ads internals (a result callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package client;

public abstract class TargetAnimatorListener {
    public abstract void onResult(ItemTradeTask task);
}
