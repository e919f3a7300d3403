// Stand-in for ExoPlayer internals inside the fluct SDK (Log and Assertions), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

public final class a_2 {
    public static void u(String tag, String message) {
    }

    public static void E(String tag, String message, Throwable throwable) {
    }

    public static void j(Object reference) {
    }
}
