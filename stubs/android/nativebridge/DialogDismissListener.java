// Stand-in for maio SDK internals (its error kinds), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public final class DialogDismissListener {
    public static final Object AD_STOCK_OUT = new Object();
    public static final Object RESPONSE = new Object();
}
