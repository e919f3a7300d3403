// Stand-in for Kotlin stdlib internals (kotlin.jvm.internal.Reflection's factory), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.reflect;

public final class Reflection {
    public static final Object factory = new Object();
}
