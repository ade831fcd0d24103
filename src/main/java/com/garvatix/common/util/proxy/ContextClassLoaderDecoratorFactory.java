package com.garvatix.common.util.proxy;

import com.garvatix.common.util.CheckParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.ParametersAreNonnullByDefault;

import net.jcip.annotations.ThreadSafe;

/**
 * Class delegates the interface call to an underlying object. Before the call is delegated the
 * context class loader is re-assigned to be the same as the underlying object, the value is
 * restored once the call is complete.
 */
@ThreadSafe
@ParametersAreNonnullByDefault
public class ContextClassLoaderDecoratorFactory {

    /**
     * Isolates the underlying object by re-assigning the context class loader for the thread that
     * made the method call.
     *
     * @param <T> The interface which we implement.
     */
    @ThreadSafe
    private static class IsolatedInvocationHandler<T> extends AbstractInvocationHandler {

        /** The implementation that delegates to. */
        private final T decorated;

        /**
         * Creates a new <code>IsolatedInvocationHandler</code> which
         * delegates to {@code decorated}.
         *
         * @param decorated The implementation that delegates to.
         */
        public IsolatedInvocationHandler(T decorated) {
            this.decorated = decorated;
        }

        @Override
        protected Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The caller's loader is captured before the swap so that the finally block can
            // restore it, even if the call throws.
            final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

            Object result;

            try {
                // If the decorated class was loaded by the bootstrap loader, getClassLoader
                // returns null and the context loader is set to null for the call.
                Thread.currentThread().setContextClassLoader(decorated.getClass().getClassLoader());

                try {

                    result = method.invoke(decorated, args);

                } catch (InvocationTargetException e) {

                    // The target's own exception is rethrown, so callers see what the decorated
                    // object threw rather than InvocationTargetException.
                    throw e.getTargetException();
                }

            } finally {

                // The loader is restored on every exit path, so a pooled thread does not keep the
                // decorated object's loader after the call.
                Thread.currentThread().setContextClassLoader(contextClassLoader);
            }


            return result;
        }
    }


    /**
     * Creates a proxy for {@code object}.
     *
     * @param <T> The type of {@code object}.
     * @param interfaze The type of {@code object}.
     * @param object The object implementing {@code interfaze}.
     * @return A proxy for {@code object}.
     */
    public static <T> T decorate(Class<T> interfaze, T object) {
        CheckParameter.notNull(interfaze, "interfaze");
        CheckParameter.notNull(object, "object");

        // The proxy is defined in object's class loader, so interfaze must be visible from that
        // loader.
        return GenericProxyFactory.getProxy(interfaze, object, new IsolatedInvocationHandler<T>(object));
    }
}
