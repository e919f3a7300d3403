/*
 * Builds dynamic proxies that implement a requested interface and route every call to the handler
 * b, which is created with this object and mode 1.
 */
package com.facebook.ads.internal.dynamicloading;

import handlers.DynamicInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class f {
    public final DynamicInvocationHandler b = new DynamicInvocationHandler(this, 1);
    public Method a;

    public final Object a(Class cls) {
        return cls.cast(Proxy.newProxyInstance(DynamicLoaderFallback.class.getClassLoader(), new Class[]{cls}, this.b));
    }
}
