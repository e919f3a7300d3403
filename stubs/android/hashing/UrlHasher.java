// Stand-in for maio SDK internals (its URL hash), only so the merged dispatcher compiles; nothing in the app reaches it.
package hashing;

public final class UrlHasher {
    public static String hash(String text) {
        return "";
    }
}
