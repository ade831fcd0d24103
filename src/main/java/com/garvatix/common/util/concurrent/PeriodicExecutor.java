package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * This is periodic executor that executes the task periodically.
 *
 *
 */
@ThreadSafe
public final class PeriodicExecutor {
    /**
     * The shared scheduled executor service that is used to submit all the tasks to by {@code PeriodicExecutor}
     * instances.
     */
    private static ScheduledExecutorService SCHEDULED_EXECUTOR_SERVICE;
    static {
        // Using a shared scheduled executor service and setting the threads for the factory as daemon threads so
        // that the shutdown of the PeriodicExecutor is not required.
        int corePoolSize = 4;
        // Daemon threads let the JVM exit without anyone calling shutdown on this static pool.
        // Every instance shares these four core threads, so a long-running task can delay the runs
        // of other instances.
        SCHEDULED_EXECUTOR_SERVICE = Executors.newScheduledThreadPool(corePoolSize,
                new NamedThreadFactory("AMP - Periodic Task Executor", true));
    }

    /**
     * The future used to cancel or check whether the task is cancelled.
     */
    @GuardedBy("this")
    private ScheduledFuture<?> scheduledFuture;
    /**
     * The task that will be submitted to the shared scheduled executor.
     */
    private final Runnable task;
    /**
     * The period between successive task submissions.
     */
    private final long period;
    /**
     * The time unit of initial delay and period arguments.
     */
    private final TimeUnit unit;
    /**
     * The time to delay first execution.
     */
    private final long initialDelay;
    
    /**
     * Constructor that will be used to initialize all the fields except the {@code initialDelay} parameter. The initial
     * delay is set to zero.
     *
     * @param task
     *            The task that should be executed periodically.
     * @param period
     *            The period between successive task submissions.
     * @param unit
     *            The time unit of initial delay and period arguments.
     */
    public PeriodicExecutor(Runnable task, long period, TimeUnit unit) {
        CheckParameter.notNull(task, "task");
        // The period must be positive. scheduleAtFixedRate also rejects a period of zero or less.
        CheckParameter.positive(period, "period");
        CheckParameter.notNull(unit, "unit");
        this.task = task;
        this.period = period;
        this.unit = unit;
        this.initialDelay = 0;
    }
    
    /**
     * Constructor that will be used to initialize all the fields.
     *
     * @param task
     *            The task that should be executed periodically.
     * @param initialDelay
     *            The time to delay first execution.
     * @param period
     *            The period between successive task submissions.
     * @param unit
     *            The time unit of initial delay and period arguments.
     */
    public PeriodicExecutor(Runnable task, long initialDelay, long period, TimeUnit unit)
    {
        CheckParameter.notNull(task, "task");
        // A zero initial delay is available through the three-argument constructor.
        CheckParameter.positive(initialDelay, "initialDelay");
        CheckParameter.positive(period, "period");
        CheckParameter.notNull(unit, "unit");
        this.task = task;
        this.period = period;
        this.unit = unit;
        this.initialDelay = initialDelay;
    }
    
    /**
     * Shut down this periodic executor service and stop executing. No new tasks will be started after this time.
     */
    public void shutdown() {
        // cancel(false) lets a run already in progress finish. Clearing the future lets a later
        // startup schedule the task again, so shutdown and startup can be alternated.
        synchronized (this) {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
                scheduledFuture = null;
            }
        }
    }

    /**
     * Start up this periodic executor service and start executing. Tasks will be started from this time.
     */
    public void startup() {
        // The null check makes repeated startup calls harmless; without it, a second call would
        // schedule the task twice. Under fixed-rate scheduling a slow run delays the next one
        // rather than overlapping it. A run that throws suppresses all later runs.
        synchronized (this) {
            if (scheduledFuture == null) {
                scheduledFuture = SCHEDULED_EXECUTOR_SERVICE.scheduleAtFixedRate(task, initialDelay, period, unit);
            }
        }
    }
}
