package com.garvatix.common.util.concurrent;

import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * Settings are fixed at construction and reused by every startup, so the pool can be shut down and
 * started again with the same configuration.
 */
@ThreadSafe
public class ManagedThreadPoolExecutor
{
    private static final ConcurrentMessages CONCURRENT_MESSAGES = MessageFactory
            .create(ConcurrentMessages.class);

    private static final Logger LOGGER = Logger.getLogger(ManagedThreadPoolExecutor.class);

    /**
     * The threadPoolExecutor is null between shutdown() and startup() invocations.
     */
    @GuardedBy("this")
    private ThreadPoolExecutor threadPoolExecutor;

    /*
     * The following final fields must (obviously) be initially set before being used. They do not need to be volatile
     * or protected by the this lock since they cannot change and will be published to other threads with a
     * happens-before relationship.
     */
    private final String poolName;
    private final int coreSize;
    private final int maximumSize;
    private final int maximumBacklog;
    private final RejectedExecutionHandler handler;

    public ManagedThreadPoolExecutor(@Nonnull String poolName, int coreSize, int maximumSize, int maximumBacklog,
            boolean rejectTasks)
    {
        CheckParameter.nonEmptyString(poolName, "poolName");

        this.poolName = poolName;

        // The core size is clamped first, because the maximum-size check compares against the
        // clamped value.
        if (coreSize < 0)
        {
            LOGGER.warn(CONCURRENT_MESSAGES.negativeExecutorCoreSize(poolName, coreSize));
            coreSize = 0;
        }
        this.coreSize = coreSize;

        // Example: core 4 and max 2 give max 4; core 0 and max 0 give max 1.
        if ((maximumSize < coreSize) || (maximumSize == 0))
        {
            int newMaximumSize = coreSize;
            if (newMaximumSize == 0)
            {
                /*
                 * Not going to tolerate a maximumSize of 0.
                 */
                newMaximumSize = 1;
            }
            LOGGER.warn(CONCURRENT_MESSAGES.invalidExecutorMaximumSize(poolName, maximumSize, newMaximumSize));
            maximumSize = newMaximumSize;
        }
        this.maximumSize = maximumSize;

        if (maximumBacklog < 0)
        {
            LOGGER.warn(CONCURRENT_MESSAGES.negativeExecutorMaximumBacklog(poolName, maximumBacklog));
            maximumBacklog = 0;
        }
        this.maximumBacklog = maximumBacklog;

        // When rejectTasks is false, CallerRunsPolicy makes submitters run overflow tasks
        // themselves, which slows them down. Once the pool is shut down, that policy drops tasks
        // without notice.
        handler = (rejectTasks) ? new LoggingRejectedExecutionHandler(poolName)
                : new ThreadPoolExecutor.CallerRunsPolicy();
    }

    /**
     * This constructor reads the same keys as ConfigurableThreadPoolExecutor and does not start
     * the pool; startup must be called before use.
     */
    public ManagedThreadPoolExecutor(@Nonnull String poolName, @Nonnull Configuration tuningConfiguration,
            int defaultCoreSize, int defaultMaximumSize, int defaultMaximumBacklog, boolean defaultRejectTasks)
    {
        CheckParameter.nonEmptyString(poolName, "poolName");
        CheckParameter.notNull(tuningConfiguration, "tuningConfiguration");

        int coreSize = tuningConfiguration.getInt("core-size", defaultCoreSize);
        int maximumSize = tuningConfiguration.getInt("maximum-size", defaultMaximumSize);
        int maximumBacklog = tuningConfiguration.getInt("maximum-backlog", defaultMaximumBacklog);
        boolean rejectTasks = tuningConfiguration.getBoolean("reject-tasks", defaultRejectTasks);

        this.poolName = poolName;

        if (coreSize < 0)
        {
            LOGGER.warn(CONCURRENT_MESSAGES.negativeExecutorCoreSize(poolName, coreSize));
            coreSize = 0;
        }
        this.coreSize = coreSize;

        if ((maximumSize < coreSize) || (maximumSize == 0))
        {
            int newMaximumSize = coreSize;
            if (newMaximumSize == 0)
            {
                /*
                 * Not going to tolerate a maximumSize of 0.
                 */
                newMaximumSize = 1;
            }
            LOGGER.warn(CONCURRENT_MESSAGES.invalidExecutorMaximumSize(poolName, maximumSize, newMaximumSize));
            maximumSize = newMaximumSize;
        }
        this.maximumSize = maximumSize;

        if (maximumBacklog < 0)
        {
            LOGGER.warn(CONCURRENT_MESSAGES.negativeExecutorMaximumBacklog(poolName, maximumBacklog));
            maximumBacklog = 0;
        }
        this.maximumBacklog = maximumBacklog;

        handler = (rejectTasks) ? new LoggingRejectedExecutionHandler(poolName)
                : new ThreadPoolExecutor.CallerRunsPolicy();
    }

    /**
     * Execute a Runnable task using this threadpool. This method is final so holds os to mimic the
     * "no overriding method" on this interface. In the ConfigurableThreadPoolExecutor, we addded the
     * <code>submit(Callable)</code> and we want to prevent others from overriding the <code>execute(Runnable)</code>
     * method.
     * 
     * @param runnable the task to execute
     */
    public final void execute(Runnable runnable)
    {
        ThreadPoolExecutor executor;
        synchronized (this)
        {
            // Requires startup to have been called and no shutdown since; otherwise executor is
            // null here and the next line throws NullPointerException. The task is handed over
            // outside the lock, so a concurrent shutdown can reach it first.
            executor = threadPoolExecutor;
        }

        logPoolSizeIfDebugEnabled(executor);
        executor.execute(runnable);
    }

    /**
     * Submit a Callable task using this threadpool.
     * 
     * @param <T> the result type of the task
     * @param callable the task to submit
     * @return The Future providing by the submit method on the executor.
     */
    public <T> Future<T> submit(Callable<T> callable)
    {
        ThreadPoolExecutor executor;
        synchronized (this)
        {
            executor = threadPoolExecutor;
        }

        logPoolSizeIfDebugEnabled(executor);
        return executor.submit(callable);
    }

    private void logPoolSizeIfDebugEnabled(ThreadPoolExecutor executor)
    {
        if (LOGGER.isDebugEnabled())
        {
            // The queue size is read only when debug logging is on.
            int queueSize = executor.getQueue().size();
            LOGGER.debug("[ \"" + poolName + "\" ] : queue size = " + Integer.toString(queueSize));
        }
    }

    /**
     * Start up or restart the ThreadPoolExecutor. Startup() checks to see if ThreadPoolExecutor is null, so in case we
     * happen to startup an already running threadpool, the startup will be ignored.
     */
    public final void startup()
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Starting ManagedThreadPoolExecutor with the following settings:" +
                "\npoolName=" + poolName +
                "\ncoreSize=" + Integer.toString(coreSize) +
                "\nmaximumSize=" + Integer.toString(maximumSize) +
                "\nmaximumBacklog=" + Integer.toString(maximumBacklog) +
                "\nhandler=" + handler.toString());
        }

        synchronized (this)
        {
            if (threadPoolExecutor == null)
            {
                // Threads above the core size stop after 5 s idle. With a bounded queue, extra
                // threads start only once the queue is full. Example: core 2, max 4, backlog 10:
                // tasks 3 to 12 are queued, 13 and 14 get new threads, and task 15 is rejected.
                threadPoolExecutor = new ThreadPoolExecutor(coreSize, maximumSize, 5, TimeUnit.SECONDS,
                    (maximumBacklog == 0) ? new SynchronousQueue<Runnable>()
                                          : new LinkedBlockingQueue<Runnable>(maximumBacklog),
                    new NamedThreadFactory(poolName), handler);

            }
            // Runs under the lock, so a concurrent shutdown cannot clear the field it reads.
            allowCoreThreadTimeOut(poolName);
        }
    }

    /**
     * Prevents the user from executing any more commands. If a shutdown is already in process, it passes silently.
     */
    public final void shutdown()
    {
        ThreadPoolExecutor executor = null;
        synchronized (this)
        {
            // synchronized on this to make sure the threadPoolExecutor is
            // not null when we try and
            // shutdown (from another thread). This way, there is a null check
            // for ThreadPoolExecutor
            // in the Shutdown/ShutdownNow
            if (threadPoolExecutor != null)
            {
                executor = threadPoolExecutor;
                // Clearing the field under the lock makes a second shutdown do nothing and lets
                // startup build a fresh pool. The shutdown itself runs outside the lock.
                threadPoolExecutor = null;
            }
        }
        if (executor != null)
        {
            // Queued tasks still run; shutdownNow below interrupts workers and drops queued tasks
            // instead.
            executor.shutdown();
        }
    }

    /**
     * Stops all executing or waiting tasks immediately. If a shutdown is already in process, it passes silently.
     */
    public final void shutdownNow()
    {
        ThreadPoolExecutor executor = null;
        synchronized (this)
        {
            // synchronized on this to make sure the threadPoolExecutor is
            // not null when we try and
            // shutdown (from another thread). This way, there is a null check
            // for ThreadPoolExecutor
            // in the Shutdown/ShutdownNow
            if (threadPoolExecutor != null)
            {
                executor = threadPoolExecutor;
                threadPoolExecutor = null;
            }
        }
        if (executor != null)
        {
            executor.shutdownNow();
        }
    }

    /**
     * Reflectively invoke the following method with true if it exists (e.g., Java SE 6+):
     * {@code java.util.concurrent.ThreadPoolExecutor#allowCoreThreadTimeOut(boolean)}
     * 
     * Our code can run on Java SE 5, so unfortunately we can't just call this method directly.
     */
    private void allowCoreThreadTimeOut(String poolName)
    {
        try
        {
            Method allowCoreThreadTimeOut =
                ThreadPoolExecutor.class.getMethod("allowCoreThreadTimeOut", boolean.class);
            // With core timeout on, idle core threads also exit after 5 s, so an idle pool can
            // shrink to zero threads.
            allowCoreThreadTimeOut.invoke(threadPoolExecutor, true);
            LOGGER.info("Running on Java SE 6+. Enabled core thread timeout for pool: " + poolName);
        }
        catch (SecurityException e)
        {
            LOGGER.warn("Encountered a security exception while attempting to reflectively enable core "
                + "thread timeout in ConfigurableThreadPoolExecutor.");
        }
        catch (NoSuchMethodException e)
        {
            LOGGER.info("Not running on Java SE 6+. Cannot enable core thread timeout for pool: " + poolName);
        }
        catch (IllegalArgumentException e)
        {
            // allowCoreThreadTimeOut(true) throws only for a non-positive keep-alive, and 5 s is
            // positive, so these failures are treated as impossible.
            throw new AssertionError(e);
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
        catch (InvocationTargetException e)
        {
            throw new AssertionError(e);
        }
    }

    @Nonnull
    protected String getPoolName()
    {
        return poolName;
    }

    protected int getCoreSize()
    {
        return coreSize;
    }

    protected int getMaximumSize()
    {
        return maximumSize;
    }

    protected int getMaximumBacklog()
    {
        return maximumBacklog;
    }

    protected boolean getRejectTasks()
    {
        // rejectTasks is not stored; it is recovered from the handler type chosen in the
        // constructor.
        return handler instanceof LoggingRejectedExecutionHandler;
    }
}
