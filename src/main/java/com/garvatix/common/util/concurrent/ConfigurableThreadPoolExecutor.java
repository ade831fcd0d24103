package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import net.jcip.annotations.ThreadSafe;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * <p>
 * Configurable ThreadPoolExecutor based on a Commons Configuration object. It reads the following parameters from the
 * passed in Configuration object:
 * </p>
 * <dl>
 * <dt><b>core-size</b> (positive integer)</dt>
 * 
 * <dd>
 * The base number of threads in the thread pool. If fewer than this number of threads are running and a task is
 * submitted, a new thread will be created to execute the task. When there are this many threads already running, new
 * tasks are added to the <b>maximum backlog</b>.</dd>
 * 
 * <dt><b>maximum-size</b> (positive integer)</dt>
 * <dd>Maximum number of threads running at any one time. If there exists an available thread, it will take the next
 * task off the backlog and run it. If there are no available threads and the number of threads is below this number,
 * add a new thread (so long as the number of threads is above <b>core-size</b>). If no threads are available and the
 * maximum backlog has not been reached, add a new task to the backlog. Otherwise, reject the task (see
 * <b>reject-tasks</b> parameter).</dd>
 * 
 * <dt><b>maximum-backlog</b> (positive integer)</dt>
 * <dd>
 * Number of tasks to queue up in a backlog. All the threads may be working on tasks, but the next thread to free up
 * will immediately pick up the first task in the backlog. If the number of items in the backlog is this maximum and a
 * new task is added, then it is rejected.</dd>
 * 
 * <dt><b>reject-tasks</b> (boolean)</dt>
 * <dd>
 * If true, discard tasks if no threads are available and the backlog is full; otherwise, call the thread that enqueued
 * the task to execute it. Should be false for tasks that must be executed.</dd>
 * </dl>
 * 
 * <p>
 * Since this delegates to a ThreadPoolExecutor, it also inherits its behavior. For instance, the available threads are
 * allowed to timeout after running idle for 5 seconds.
 * </p>
 * 
 * @see java.util.concurrent.ThreadPoolExecutor
 * 
 */
@ThreadSafe
public class ConfigurableThreadPoolExecutor
{
    private static final Logger LOGGER = Logger.getLogger(ConfigurableThreadPoolExecutor.class);

    private final ManagedThreadPoolExecutor managedThreadPoolExecutor;

    /**
     * 
     * @param poolName - name of the pool
     * @param tuningConfiguration - configuration which tunes the executor
     * @param defaultCoreSize - number of core threads to keep in the thread pool
     * @param defaultMaximumSize - largest number of threads
     * @param defaultMaximumBacklog - finite buffer for sharing tasks with threads
     * @param defaultRejectTasks - default behavior when no threads are free and backlog is full
     */
    public ConfigurableThreadPoolExecutor(final String poolName, final Configuration tuningConfiguration,
            final int defaultCoreSize, final int defaultMaximumSize, final int defaultMaximumBacklog,
            final boolean defaultRejectTasks)
    {
        CheckParameter.nonEmptyString(poolName, "poolName");
        CheckParameter.notNull(tuningConfiguration, "tuningConfiguration");

        // Keys that are not set fall back to the defaults. A value that cannot be read as an
        // integer or boolean makes the Commons Configuration getter throw.
        int coreSize = getCoreSize(tuningConfiguration, defaultCoreSize);
        int maximumSize = getMaximumSize(tuningConfiguration, defaultMaximumSize);
        int maximumBacklog = getMaximumBacklog(tuningConfiguration, defaultMaximumBacklog);
        boolean rejectTasks = getRejectTasks(tuningConfiguration, defaultRejectTasks);

        // The core size is clamped first, because the maximum-size check below compares against
        // the clamped value.
        if (coreSize < 0)
        {
            LOGGER.warn("For thread pool \"" + poolName + "\" core size of " + coreSize
                    + " was specified. Setting core size to 0.");

            coreSize = 0;
        }

        // ThreadPoolExecutor rejects a maximum of 0 or one below the core size. Example: core 4
        // and max 2 give max 4; core 0 and max 0 give max 1.
        if ((maximumSize < coreSize) || (maximumSize == 0))
        {
            int newMaximumSize = coreSize;
            if (newMaximumSize == 0)
            {
                newMaximumSize = 1;
            }

            LOGGER.warn(new StringBuilder().append("For thread pool \"").append(poolName).append("\" maximum size of ")
                    .append(maximumSize).append(" was specified, which is less than the ")
                    .append("core size specified. Setting maximum size to ").append(newMaximumSize).toString());

            maximumSize = newMaximumSize;
        }

        // A backlog of 0 means direct hand-off with no queue, so tasks are rejected as soon as
        // every thread up to maximum-size is busy.
        if (maximumBacklog < 0)
        {
            LOGGER.warn(new StringBuilder().append("For thread pool \"").append(poolName)
                    .append("\" maximum backlog of ")
                    .append(maximumBacklog).append(" was specified. Setting ").append("maximum backlog to 0.")
                    .toString());

            maximumBacklog = 0;
        }

        // ManagedThreadPoolExecutor repeats these corrections. The values passed here already
        // satisfy them, so no second warning is logged.
        managedThreadPoolExecutor = createManagedThreadPoolExecutor(poolName, coreSize, maximumSize, maximumBacklog,
                rejectTasks);
    }

    /**
     * Called from the constructor, so an override runs before any subclass fields are set. It must
     * return a started executor, because execute and submit use it directly.
     */
    protected ManagedThreadPoolExecutor createManagedThreadPoolExecutor(String poolName, int coreSize, int maximumSize,
            int maximumBacklog, boolean rejectTasks)
    {
        ManagedThreadPoolExecutor managedThreadPoolExecutor = new ManagedThreadPoolExecutor(poolName, coreSize,
                maximumSize, maximumBacklog, rejectTasks);
        // Creates the underlying pool. Without this call, the wrapped executor has no pool to run
        // tasks on.
        managedThreadPoolExecutor.startup();
        return managedThreadPoolExecutor;
    }

    /**
     * The key names must match those listed in the class comment.
     */
    static int getCoreSize(Configuration configuration, int defaultCoreSize)
    {
        return configuration.getInt("core-size", defaultCoreSize);
    }

    static int getMaximumSize(Configuration configuration, int defaultMaximumSize)
    {
        return configuration.getInt("maximum-size", defaultMaximumSize);
    }

    static int getMaximumBacklog(Configuration configuration, int defaultMaximumBacklog)
    {
        return configuration.getInt("maximum-backlog", defaultMaximumBacklog);
    }

    static boolean getRejectTasks(Configuration configuration, boolean defaultRejectTasks)
    {
        return configuration.getBoolean("reject-tasks", defaultRejectTasks);
    }

    /**
     * Execute a Runnable task using this threadpool. This method is final so holds os to mimic the
     * "no overriding method" on this interface. In the ConfigurableThreadPoolExecutor, we addded the
     * <code>submit(Callable)</code> and we want to prevent others from overriding the <code>execute(Runnable)</code>
     * method.
     * 
     * @param runnable the task to execute
     */
    public final void execute(final Runnable runnable)
    {
        // When the pool and backlog are full, the task is either logged and discarded or run on
        // the calling thread, depending on reject-tasks.
        managedThreadPoolExecutor.execute(runnable);
    }

    /**
     * Submit a Callable task using this threadpool.
     * 
     * @param <T> the result type of the task
     * @param callable the task to submit
     * @return The Future providing by the submit method on the executor.
     */
    public <T> Future<T> submit(final Callable<T> callable)
    {
        return managedThreadPoolExecutor.submit(callable);
    }

    /**
     * Prevents the user from executing any more commands. If a shutdown is already in process, it passes silently.
     */
    public final void shutdown()
    {
        // startup is not exposed here, so the pool cannot be restarted through this class after a
        // shutdown.
        managedThreadPoolExecutor.shutdown();
    }

    /**
     * Stops all executing or waiting tasks immediately. If a shutdown is already in process, it passes silently.
     */
    public final void shutdownNow()
    {
        managedThreadPoolExecutor.shutdownNow();
    }

}
