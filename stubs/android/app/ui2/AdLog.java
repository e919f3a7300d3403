// Stand-in for Google Mobile Ads internals (its logger), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.ui2;

public final class AdLog {
    public static void info(String message) {
    }
}
