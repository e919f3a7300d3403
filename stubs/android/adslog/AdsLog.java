// Stand-in for Google Mobile Ads internals (its logger), only so the merged dispatcher compiles; nothing in the app reaches it.
package adslog;

public final class AdsLog {
    public static void warn(String message, Throwable throwable) {
    }

    public static void error(String message, Throwable throwable) {
    }
}
