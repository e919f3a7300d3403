// Stand-in for Kotlin stdlib internals (a reflected class reference), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.reflect;

public class KClassImpl implements KClassType {
    public final Class jClass;

    public KClassImpl(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }
}
