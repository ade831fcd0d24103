package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import net.jcip.annotations.ThreadSafe;

import org.apache.commons.configuration.Configuration;

/**
 * Manages a single shared {@code ConfigurableThreadPoolExecutor} instance.
 *
 */
@ThreadSafe
public class SharedConfigurableThreadPoolExecutor {

    /**
     * These values are kept so that a new executor can be built each time the count goes from zero
     * to one. The tuning configuration is therefore read again after every full release.
     */
    private final String poolName;

    private final Configuration tuningConfiguration;

    private final int defaultCoreSize;

    private final int defaultMaximumSize;

    private final int defaultMaximumBacklog;

    private final boolean defaultRejectTasks;

    /** Lock by {@code this}. */
    private ConfigurableThreadPoolExecutor executor;

    /** Lock by {@code this}. */
    private int refCount;

    /**
     * Creates a new {@code SharedConfigurableThreadPoolExecutor} instance
     * whose pool name is {@code poolName} and tuning parameters taken from
     * the keys "&lt;{@code poolName}&gt;.coreSize",
     * "&lt;{@code poolName}&gt;.maximumSize",
     * "&lt;{@code poolName}&gt;.maximumBacklog", and
     * "&lt;{@code poolName}&gt;.rejectTasks" in {@code tuningConfiguration}
     * when {@link #incrementRefCount} is first called
     * (see {@link ConfigurableThreadPoolExecutor#ConfigurableThreadPoolExecutor}).
     *
     * @param poolName The name of this thread pool.
     * @param tuningConfiguration The configuration from which the tuning
     *        parameters are taken.
     * @param defaultCoreSize The default value for the
     *        &lt;{@code poolName}&gt;.coreSize parameter.
     * @param defaultMaximumSize The default value for the
     *        &lt;{@code poolName}&gt;.maximumSize parameter.
     * @param defaultMaximumBacklog The default value for the
     *        &lt;{@code poolName}&gt;.maximumBacklog parameter.
     * @param defaultRejectTasks The default value for the
     *        &lt;{@code poolName}&gt;.rejectTasks parameter.
     */
    public SharedConfigurableThreadPoolExecutor(String poolName, Configuration tuningConfiguration, int defaultCoreSize, int defaultMaximumSize, int defaultMaximumBacklog, boolean defaultRejectTasks) {
        CheckParameter.nonEmptyString(poolName, "poolName");
        CheckParameter.notNull(tuningConfiguration, "tuningConfiguration");

        this.poolName = poolName;
        this.tuningConfiguration = tuningConfiguration;
        this.defaultCoreSize = defaultCoreSize;
        this.defaultMaximumSize = defaultMaximumSize;
        this.defaultMaximumBacklog = defaultMaximumBacklog;
        this.defaultRejectTasks = defaultRejectTasks;
    }

    /**
     * Increments the reference count, and creates the instance to be shared if
     * appropriate.
     */
    public final void incrementRefCount() {
        synchronized(this) {
            // Only the step from zero to one creates an executor; later increments share it. For
            // example, increment, decrement, increment builds two executors in turn, each from the
            // configuration as it stands at that moment.
            ++refCount;
            if (refCount == 1) {
                executor = new ConfigurableThreadPoolExecutor(poolName, tuningConfiguration, defaultCoreSize, defaultMaximumSize, defaultMaximumBacklog, defaultRejectTasks);
            }
        }
    }

    /**
     * Decrements the reference count, and destroys the instance if appropriate.
     */
    public final void decrementRefCount() {
        // The executor is detached under the lock but shut down outside it, so a slow shutdown
        // does not block other threads calling increment, decrement or execute.
        ConfigurableThreadPoolExecutor executorToShutdown = null;
        synchronized(this) {
            // Every decrement must pair with an earlier increment. The assertion reports a
            // negative count only when assertions are enabled.
            --refCount;
            assert refCount >= 0 : refCount;

            if (refCount == 0) {
                executorToShutdown = executor;
                executor = null;
            }
        }

        if (executorToShutdown != null) {
            executorToShutdown.shutdown();
        }
    }

    /**
     * Submits {@code runnable} to the {@code ConfigurableThreadPoolExecutor}.
     *
     * @param runnable The task to submit.
     * @throws IllegalStateException If there is no {@code ConfigurableThreadPoolExecutor}.
     *         See {@link #decrementRefCount()} and {@link #incrementRefCount()}.
     */
    public final void execute(Runnable runnable) {
        ConfigurableThreadPoolExecutor executorToSubmitTaskTo;
        synchronized(this) {
            // A zero count means there is no executor to use. Callers must hold a reference, taken
            // with incrementRefCount, from before execute until after it returns.
            if (refCount == 0) {
                throw new IllegalStateException("RefCount is zero.");
            }
            // The reference is captured under the lock and used outside it, so the task is not
            // submitted while the lock is held.
            executorToSubmitTaskTo = executor;
        }

        executorToSubmitTaskTo.execute(runnable);
    }
}
