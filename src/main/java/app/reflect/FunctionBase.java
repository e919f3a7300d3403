/*
 * Marks a function object that reports its own parameter count.
 */
package app.reflect;

public interface FunctionBase extends kotlin.Function {

    /** 引数の数 */
    int getArity();
}
