package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Allows tasks to be scheduled and then executed after a delay. Tasks
 * can also be canceled before their delay has expired. When executing methods 
 * on an instance of this class a Key will need to be provided in order to refer
 * to a particular task. Each task will be associated with a unique Key.
 */
@ThreadSafe
public class DelayedTasksExecutor<K>
{
    /**
     * A map of the pendingtasks that have been submitted but not yet completed
     */
    @GuardedBy("this")
    private Map<K, ScheduledFuture<?>> scheduledFutures = new HashMap<K, ScheduledFuture<?>>(); 


    private final ScheduledExecutorService scheduledExecutorService;
    

    /**Constructor for this class that will create a single thread in a scheduled executor service
     * @param name name associated with the thread
     */
    public DelayedTasksExecutor(String name)
    {
        CheckParameter.notNull(name, "name");
        // With a single thread, tasks run one at a time, and a long-running task delays every task
        // due after it.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name));

    }

    /**
     * Submits a task for execution after a given delay.
     * @param key Key used to refer to a task
     * @param task Task to be executed
     * @param delay Time before task is executed
     * @param timeUnit Units associated with the delay
     */
    public synchronized void schedule(K key, Runnable task, long delay, TimeUnit timeUnit)
    {
        CheckParameter.notNull(task, "task");
        CheckParameter.positive(delay, "delay");
        CheckParameter.notNull(timeUnit, "timeUnit");
        ScheduledFuture<?> scheduledFuture = scheduledExecutorService.schedule(task, delay, timeUnit);
        // Completed and canceled tasks are dropped, so the map holds only pending ones.
        scheduledFutures.values().removeIf(ScheduledFuture::isDone);
        // A key that is already present is overwritten. The earlier task stays scheduled but can
        // no longer be reached by its key.
        scheduledFutures.put(key,scheduledFuture);
    }


    /**
     * Cancels a pending task
     * @param key Key used to refer to a task
     */
    public synchronized void cancel(K key)
    {
        CheckParameter.notNull(key, "key");
        ScheduledFuture<?> scheduledFuture = scheduledFutures.get(key);
        if (scheduledFuture != null)
        {
            // cancel(false) never interrupts a task that is already running; it only stops one
            // that has not yet started. The next schedule drops the map entry.
            scheduledFuture.cancel(false);
        }
    }

    /**
     * Cancels all pending tasks
     */
    public synchronized void cancelAll()
    {
        for (ScheduledFuture<?> scheduledFuture : scheduledFutures.values())
        {
            scheduledFuture.cancel(false);
        }
    }
    /**
     * Cancels all pending tasks and shuts down the scheduledExecutorService
     */
    public synchronized void shutdown()
    {
        cancelAll();
        // After shutdown, schedule throws RejectedExecutionException from the underlying service.
        scheduledExecutorService.shutdown();
    }



}
