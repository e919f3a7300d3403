/*
 * Checks at runtime that an object may be treated as a two-argument function.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class TypeIntrinsicsKt {

    /**
     * 引数が 2 引数の関数でない場合は ClassCastException を投げます。
     */
    public static void checkFunction2(Object obj) {
        // Null passes. Otherwise the arity comes from FunctionBase.getArity, or is 0, 1 or 2 for
        // Function0, Function1 or Function2, or -1 for any other function, and any value but 2
        // fails. For example, a plain Function1 gives 1 and throws.
        if (obj != null && (!(obj instanceof kotlin.Function) || (obj instanceof FunctionBase ? ((FunctionBase) obj).getArity() : obj instanceof Function0 ? 0 : obj instanceof Function1 ? 1 : obj instanceof Function2 ? 2 : -1) != 2)) {
            ClassCastException exception = new ClassCastException(obj.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function2");
            StringChecks.sanitizeStackTrace(exception, TypeIntrinsicsKt.class.getName());
            throw exception;
        }
    }
}
