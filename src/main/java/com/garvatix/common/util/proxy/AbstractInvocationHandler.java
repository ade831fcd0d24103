package com.garvatix.common.util.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Base of the decorators' invocation handlers: every call goes to {@link #doInvoke}.
 */
public abstract class AbstractInvocationHandler implements InvocationHandler {
    public AbstractInvocationHandler() { }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return doInvoke(proxy, method, args);
    }

    protected abstract Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable;
}
