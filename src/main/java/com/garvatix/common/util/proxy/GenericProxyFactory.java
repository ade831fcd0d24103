package com.garvatix.common.util.proxy;

import com.garvatix.common.util.CheckParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * A generic <code>Proxy</code> factory.
 *
 */
final class GenericProxyFactory {

    /**
     * Creates a generic proxy for a particular object.
     *
     * @param <T>
     *          The type of object to return.  Must be an interface that
     *          <code>object</code> implements.
     * @param interfaze
     *          The interface to provide access to.
     * @param object
     *          The object that <code>interfaze</code> should be proxied for.
     * @param invocationHandler
     *          The handler for the proxy, which actually does the work (or delegation)
     *          of the methods being called.
     * @return
     *          A new instance of <code>interfaze</code> backed by
     *          <code>invocationHandler</code> and <code>object</code>.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getProxy(Class<T> interfaze, T object, InvocationHandler invocationHandler) {
        CheckParameter.notNull(interfaze, "interfaze");
        CheckParameter.notNull(object, "object");
        CheckParameter.notNull(invocationHandler, "invocationHandler");

        // The proxy is defined in object's class loader. interfaze must be visible from that
        // loader, or newProxyInstance throws IllegalArgumentException. The proxy implements
        // exactly interfaze, which is why the unchecked cast holds. Calls to equals, hashCode and
        // toString also pass through the handler.
        return (T) Proxy.newProxyInstance(object.getClass().getClassLoader(), new Class[] { interfaze }, invocationHandler);
    }
}
