// Stand-in for maio SDK internals (its debug log), only so the merged dispatcher compiles; nothing in the app reaches it.
package logging;

public final class DebugLog {
    public static void log(Object message) {
    }
}
