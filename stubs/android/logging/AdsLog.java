// Stand-in for Google Mobile Ads internals (its logger), only so the merged dispatcher compiles; nothing in the app reaches it.
package logging;

public final class AdsLog {
    public static void error(String message, Throwable throwable) {
    }
}
