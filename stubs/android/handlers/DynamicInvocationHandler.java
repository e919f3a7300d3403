// Stand-in for Audience Network internals (its dynamic loader's invocation handler), only so the merged dispatcher compiles; nothing in the app reaches it.
package handlers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DynamicInvocationHandler implements InvocationHandler {
    public DynamicInvocationHandler(Object owner, int kind) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return null;
    }
}
