/*
 * Holds the identity of a callable (bound receiver, owner class, name and signature), which the
 * constructor sets once, and turns the owner into a KClassType on request. The reflected field is
 * the only mutable state.
 */
package app.reflect;

import java.io.Serializable;

public abstract class CallableReference implements kotlin.reflect.KCallable, Serializable {

    /**
     * 束縛されたレシーバ。
     */
    public final Object boundReceiver;

    /**
     * 所有者クラス。null の場合もあります。
     */
    public final Class owner;

    /**
     * このコーラブルの名前。
     */
    public final String name;

    /**
     * シグネチャ文字列。
     */
    public final String signature;

    /**
     * true の場合、{@link #getOwnerKClass()} は {@link ClassReference} を返します。
     */
    public final boolean isTopLevel;

    /**
     * Transient, so it is not serialized and a deserialized instance has it null; nothing in this
     * class assigns it.
     */
    public transient kotlin.reflect.KCallable reflected;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.boundReceiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * 所有者クラスの KClassType。所有者がない場合は null です。
     */
    public final KClassType getOwnerKClass() {
        Class owner = this.owner;
        // With no owner there is no class to wrap, so the result is null. Otherwise the top-level
        // flag picks ClassReference over KClassImpl, and each wraps the same owner class.
        if (owner == null) {
            return null;
        } else if (isTopLevel) {
            Reflection.factory.getClass();
            return new ClassReference(owner);
        } else {
            Reflection.factory.getClass();
            return new KClassImpl(owner);
        }
    }
}
