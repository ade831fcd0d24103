package com.garvatix.common.util.proxy;

import com.garvatix.common.util.CheckParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import net.jcip.annotations.ThreadSafe;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Class delegates the interface call to an underlying object logging before
 * the delegated call and logging the result.
 */
@ThreadSafe
public class LoggingDecoratorFactory {

    /** The next call identifier to use. */
    private static final AtomicLong NEXT_CALL_ID = new AtomicLong();

    /**
     * Logs method calls, return values, and thrown
     * {@link java.lang.Throwable Throwable}s.
     *
     * @param <T> The interface which we implement.
     */
    @ThreadSafe
    private static class LoggingInvocationHandler<T> extends AbstractInvocationHandler {

        /** The implementation that delegates to. */
        private final T decorated;

        /** The log4j logger to use. */
        private final Logger logger;

        /** The log4j level to use for all log entries. */
        private final Level level;

        /**
         * Constructs a logging invocation handler.
         *
         * @param decorated The implementation that delegates to.
         * @param logger The log4j logger to use.
         * @param level The log4j level to use for all log entries.
         */
        public LoggingInvocationHandler(T decorated, Logger logger, Level level) {
            this.decorated = decorated;
            this.logger = logger;
            this.level = level;
        }

        @Override
        protected Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {

            // The ID comes from a static counter shared by all logging proxies, and it is taken
            // even when logging is off. IDs are therefore unique within the JVM, but the log can
            // show gaps.
            final long callID = NEXT_CALL_ID.getAndIncrement();

            // The message is built only when the level is enabled, so the arguments' toString is
            // not called otherwise.
            if (logger.isEnabledFor(level)) {

                StringBuilder sb = new StringBuilder();
                sb.append("Calling: ");
                sb.append(method.getName());
                sb.append("(");
                // Proxies pass null rather than an empty array for methods with no parameters, so
                // the loop guards against a null args.
                for (int i = 0; args != null && i < args.length; i++) {

                    if (i != 0) {

                        sb.append(", ");
                    }
                    sb.append(args[i]);
                }
                sb.append(")");

                // Only non-void methods get an ID here, because only they produce a matching
                // "Return value" line. For example, foo(1, "a") returning an int logs "Calling:
                // foo(1, a) (Call ID: 7)". A void call that throws still logs its ID on the
                // "Threw" line, which its "Calling" line lacks.
                if (!method.getReturnType().equals(void.class)) {

                    sb.append(" (Call ID: ");
                    sb.append(callID);
                    sb.append(")");
                }
                logger.log(level, sb);
            }


            final Object ret;
            try {
                ret = method.invoke(decorated, args);
            } catch (InvocationTargetException e) {

                final Throwable targetException = e.getTargetException();

                // The "Threw" message is built whether or not the level is enabled; log4j still
                // drops it when the level is off.
                StringBuilder sb = new StringBuilder();
                sb.append("Threw: ");
                sb.append(targetException);
                sb.append(" (Call ID: ");
                sb.append(callID);
                sb.append(")");
                logger.log(level, sb);

                // The underlying exception is rethrown as is, so callers see the decorated
                // object's exception and not InvocationTargetException.
                throw targetException;
            }

            if (logger.isEnabledFor(level)) {

                if (!method.getReturnType().equals(void.class)) {

                    StringBuilder sb = new StringBuilder();
                    sb.append("Return value: ");
                    sb.append(ret);
                    sb.append(" (Call ID: ");
                    sb.append(callID);
                    sb.append(")");
                    logger.log(level, sb);
                }
            }

            return ret;
        }
    }


    /**
     * Creates a proxy for {@code object} which logs method calls, return values,
     * and thrown {@link java.lang.Throwable Throwable}s to the log4j logger specified by
     * {@code interfaze} and at the log4j level {@code level}.
     *
     * @param <T> The interface which we implement.
     * @param interfaze The type of {@code object}.
     * @param object The object implementing {@code interfaze}.
     * @param level The logger associated with {@code interfaze} is used
     *        to log at this level.
     * @return A proxy for {@code object}.
     */
    public static <T> T decorate(Class<T> interfaze, T object, Level level) {

        // The logger is named after interfaze's class name, so all proxies of one interface share
        // a logger.
        return decorate(interfaze, object, Logger.getLogger(interfaze), level);
    }

    /**
     * Creates a proxy for {@code object} which logs method calls, return values,
     * and thrown {@link java.lang.Throwable Throwable}s to {@code logger}
     * at the log4j level {@code level}.
     *
     * @param <T> The interface which we implement.
     * @param interfaze The type of {@code object}.
     * @param object The object implementing {@code interfaze}.
     * @param logger The log4j logger to use.
     * @param level The log4j level to use for all log entries.
     * @return A proxy for {@code object}.
     */
    public static <T> T decorate(Class<T> interfaze, T object, Logger logger, Level level) {
        CheckParameter.notNull(interfaze, "interfaze");
        CheckParameter.notNull(object, "object");
        CheckParameter.notNull(logger, "logger");
        CheckParameter.notNull(level, "level");

        return GenericProxyFactory.getProxy(interfaze, object, new LoggingInvocationHandler<T>(object, logger, level));
    }

    /**
     * @deprecated Use {@link #decorate(Class, Object, Level)} instead.
     */
    @Deprecated
    public static <T> T decorate(Class<T> interfaze, T object, Priority priority) {

        // The legacy Priority is converted to a Level by its int value. Level.toLevel falls back
        // to DEBUG for an int it does not recognise.
        return decorate(interfaze, object, Logger.getLogger(interfaze), Level.toLevel(priority.toInt()));
    }

    /**
     * @deprecated Use {@link #decorate(Class, Object, Logger, Level)} instead.
     */
    @Deprecated
    public static <T> T decorate(Class<T> interfaze, T object, Logger logger, Priority priority) {
        CheckParameter.notNull(interfaze, "interfaze");
        CheckParameter.notNull(object, "object");
        CheckParameter.notNull(logger, "logger");
        CheckParameter.notNull(priority, "priority");

        return GenericProxyFactory.getProxy(interfaze, object, new LoggingInvocationHandler<T>(object, logger, Level.toLevel(priority.toInt())));
    }
}
