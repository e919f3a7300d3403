// Stand-in for Play services internals (Objects.equal), only so the merged dispatcher compiles; nothing in the app reaches it.
package checks;

public final class Preconditions {
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
