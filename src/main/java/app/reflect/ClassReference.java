/*
 * Wraps a Java Class as a KClassType whose equality, hash and text all come from that class alone.
 */
package app.reflect;

public final class ClassReference implements KClassType {

    public final Class jClass;
    @Override public final Class getJClass() {
        return jClass;
    }

    public ClassReference(Class jClass) {
        StringChecks.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final boolean equals(Object other) {
        // Two references are equal exactly when their wrapped classes are equal, which matches
        // hashCode below.
        return other instanceof ClassReference && StringChecks.areEqual(this.jClass, ((ClassReference) other).jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
