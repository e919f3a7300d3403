// Stand-in for Google Mobile Ads internals (a service holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package widget;

public final class ContextHolder {
    public ContextHolder(int kind) {
    }
}
