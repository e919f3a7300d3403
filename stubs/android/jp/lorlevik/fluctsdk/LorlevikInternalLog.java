// Stand-in for fluct SDK internals (its log), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk;

public final class LorlevikInternalLog {
    public static void d(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }
}
