package com.garvatix.common.util.concurrent;

import com.zaldetra.utilities.Predicate;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

/**
 * A logging RejectedExecutionHandler. It will discard the rejected task.
 * It does not call any submitted tasks directly and should not affect the performance of the executor.
 */
public final class LoggingRejectedExecutionHandler implements RejectedExecutionHandler
{
    private static final Logger LOGGER = Logger.getLogger(LoggingRejectedExecutionHandler.class);

    private final String poolName;
    /**
     * Indicator of whether a thread dump should be performed. A thread dump will be logged only the first time that a
     * task is rejected and never after that.
     */
    private volatile boolean logThreadDump = true;

    public LoggingRejectedExecutionHandler(String poolName)
    {
        this.poolName = poolName;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
    {
        // For tasks given to submit, the runnable printed here is the executor's wrapper, not the
        // caller's Callable.
        String message = new StringBuilder().append("The thread pool \"").append(poolName)
            .append("\" is at maximum capacity ").append(getThreadPoolStats(executor)).append(" and ")
            .append("the submitted task is being discarded: ").append(runnable).toString();

        // The check and the reset are separate steps, so two tasks rejected at the same moment can
        // both log a dump. Later rejections log only the message.
        if (logThreadDump)
        {
            logThreadDump = false; // Do this before calling generatePoolThreadStackTraces() because that can also
                                   // cause tasks to be rejected so we don't want any recursive waste.

            /*
             * Do not log this as an exception because it isn't the stack trace that we care about. We need a nice,
             * easy-to-view thread dump for debugging later.
             */
            message += "\n" + generatePoolThreadStackTraces();
        }

        /*
         * The exception is a throwable solely for the purpose of generating a stack trace of the submitting caller.
         */
        LOGGER.error(message, new Exception());
    }

    private String generatePoolThreadStackTraces()
    {
        StringBuilder message = new StringBuilder("The thread dump for all queue threads follows:\n");

        message.append(Utilities.getThreadStackTraces(new Predicate<Thread>()
        {
            @Override
            public boolean apply(Thread thread)
            {
                // Matches by substring. NamedThread names embed the pool name, but any other
                // thread whose name contains it is dumped too.
                return thread.getName().contains(poolName);
            }
        }));

        return message.toString();
    }

    /**
     * Provides a human-readable summary of stats from an executor
     * 
     * @return the summary of the executor's stats
     */
    private String getThreadPoolStats(ThreadPoolExecutor executor)
    {
        // Each value is read separately, so the figures are not a consistent snapshot and may
        // disagree slightly.
        StringBuilder sb = new StringBuilder("PoolStats=[");
        sb.append("[core-size=" + executor.getCorePoolSize() + "]");
        sb.append("[max-size=" + executor.getMaximumPoolSize() + "]");
        sb.append("[largest-size=" + executor.getLargestPoolSize() + "]");
        sb.append("[active-size=" + executor.getActiveCount() + "]");
        sb.append("[pool-size=" + executor.getPoolSize() + "]");
        sb.append("[queue-size=" + executor.getQueue().size() + "]");
        sb.append("[task-count=" + executor.getTaskCount() + "]");
        sb.append("]");
        return sb.toString();
    }
}
