/*
 * Lambda base that stores a fixed arity and renders itself from its first generic interface.
 */
package app.reflect;

import java.io.Serializable;

public abstract class LambdaBase implements FunctionBase, Serializable {
    public final int arity;

    /** ラムダの引数の数 */
    @Override
    public final int getArity() {
        return arity;
    }

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final String toString() {
        Reflection.factory.getClass();
        // Reads the concrete subclass's first directly implemented interface, so that subclass
        // must implement one. For example, "kotlin.jvm.functions.Function1<...>" becomes
        // "Function1<...>" once the 21-character prefix is cut.
        String s = getClass().getGenericInterfaces()[0].toString();
        // "kotlin.jvm.functions." の接頭辞を取り除く
        if (s.startsWith("kotlin.jvm.functions.")) {
            s = s.substring(21);
        }
        StringChecks.checkNotNullExpressionValue(s, "renderLambdaToString(this)");
        return s;
    }
}
