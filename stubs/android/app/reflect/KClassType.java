// Stand-in for Kotlin stdlib internals (a KClass with its Java class), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.reflect;

public interface KClassType {
    Class getJClass();
}
