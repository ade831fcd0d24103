package com.garvatix.common.util.proxy;

import com.garvatix.common.util.CheckParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.jcip.annotations.ThreadSafe;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * A decorator which logs any {@link java.lang.RuntimeException} or
 * {@link java.lang.Error} which is thrown but not declared.
 * <p>
 * This decorator can be used for debugging exceptions which are being
 * swallowed up totally unexpectedly.
 */
@ThreadSafe
public class TrappingDecoratorFactory {

    /**
     * Logs any {@link java.lang.RuntimeException} or {@link java.lang.Error}
     * which is thrown but not declared.
     *
     * @param <T> The interface which we implement.
     */
    @ThreadSafe
    private static class TrappingInvocationHandler<T> extends AbstractInvocationHandler {

        /** The implementation that delegates to. */
        private final T decorated;

        /** The logger to use to log undeclared exceptions. */
        private final Logger logger;

        /** The priority to use with the logger. */
        private final Priority priority;

        /** Whether or not to block undeclared exception propagation. */
        private final boolean blockUndeclaredExceptionPropagation;

        /**
         * Constructs a trapping invocation handler.
         *
         * @param decorated The implementation that delegates to.
         * @param logger The logger to use to log undeclared exceptions.
         * @param priority The priority to use with the logger.
         * @param blockUndeclaredExceptionPropagation Whether or not to block exception
         *        propagation if the return value is void and the exception thrown is
         *        an undeclared unchecked exception.
         */
        public TrappingInvocationHandler(T decorated, Logger logger, Priority priority, boolean blockUndeclaredExceptionPropagation) {
            super();

            CheckParameter.notNull(decorated, "decorated");
            CheckParameter.notNull(logger, "logger");
            CheckParameter.notNull(priority, "priority");

            this.decorated = decorated;
            this.logger = logger;
            this.priority = priority;
            this.blockUndeclaredExceptionPropagation = blockUndeclaredExceptionPropagation;
        }

        @Override
        public Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {

            // ret stays null when an undeclared exception from a void method is swallowed. The
            // proxy then returns null, which is what a void method yields.
            Object ret = null;
            try {
                ret = method.invoke(decorated, args);

            } catch (InvocationTargetException e) {

                Throwable target = e.getTargetException();

                // A subclass of a declared exception counts as declared: a method declaring
                // IllegalArgumentException that throws NumberFormatException rethrows it.
                Set<Class<?>> declared = new HashSet<Class<?>>(Arrays.asList(method.getExceptionTypes()));
                // Only unchecked throwables are examined. Checked exceptions are rethrown as they
                // are.
                if (target instanceof RuntimeException || target instanceof Error) {

                    if (declared.stream().noneMatch(type -> type.isInstance(target))) {
                        // The exception is either a runtime exception or a Error ...
                        // and was not declared.

                        logger.log(priority, "Unexpected exception occurred.", target);

                        // The exception has already been logged with its stack trace, whether or
                        // not it is swallowed. Swallowing is limited to void methods because any
                        // other method would have to return a value, and null cannot be returned
                        // for a primitive return type.
                        if (method.getReturnType().equals(void.class) && blockUndeclaredExceptionPropagation) {

                            // The target exception was not a checked exception, we are returning void,
                            // and our object was configured to do so - block the undeclared exception
                            // propagation.
                        } else {

                            throw e.getTargetException();
                        }
                    } else {

                        // ... it was declared, just throw it
                        throw e.getTargetException();
                    }
                } else {

                    // Checked exceptions are just thrown
                    throw e.getTargetException();
                }
            }

            return ret;
        }
    }

    /**
     * Creates a proxy for {@code object} which logs any runtime exceptions or errors
     * which are thrown that are not declared by the method being called.
     *
     * @param <T> The interface which we implement.
     * @param interfaze The type of {@code object}.
     * @param object The object implementing {@code interfaze}.
     * @param logger The logger to use to log undeclared exceptions.
     * @param priority The priority to use with the logger.
     * @param blockUndeclaredExceptionPropagation Whether or not to block exception
     *        propagation if the return value is void and the exception thrown is
     *        an undeclared unchecked exception.
     * @return A proxy for {@code object}.
     */
    public static <T> T decorate(Class<T> interfaze, T object, Logger logger, Priority priority, boolean blockUndeclaredExceptionPropagation) {
        CheckParameter.notNull(interfaze, "interfaze");
        CheckParameter.notNull(object, "object");
        CheckParameter.notNull(logger, "logger");
        CheckParameter.notNull(priority, "priority");

        // The handler constructor repeats the null checks on object, logger and priority.
        return GenericProxyFactory.getProxy(interfaze, object, new TrappingInvocationHandler<T>(object, logger, priority, blockUndeclaredExceptionPropagation));
    }
}
