// Stand-in for Kotlin stdlib internals (kotlin.jvm.internal.Intrinsics), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.reflect;

public final class StringChecks {
    public static void checkNotNullParameter(Object value, String name) {
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        return throwable;
    }
}
