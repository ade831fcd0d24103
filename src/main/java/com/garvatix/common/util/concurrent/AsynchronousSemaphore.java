package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Similar to a Semaphore, but the tasks are executed asynchronously.
 */
@ThreadSafe
public class AsynchronousSemaphore
{
    /*
     * The following fields may change after construction and must be protected by the this lock.
     */

    @GuardedBy("this")
    private int availablePermits;

    /**
     * Pair values are number of permits and Runnable.
     */
    @GuardedBy("this")
    private Queue<Pair<Integer, Runnable>> queue;

    /*
     * The following final fields must (obviously) be initially set before being used. They do not need to be volatile
     * or protected by the this lock since they cannot change and will be published to other threads with a
     * happens-before relationship.
     */

    /**
     * The 'executor' is used to invoke the Runnables added to this semaphore.
     */
    private final Executor executor;

    /**
     * @param permits number of permits
     * @param executor the executor used to run the tasks
     */
    public AsynchronousSemaphore(int permits, Executor executor)
    {
        CheckParameter.notNull(executor, "executor");

        this.availablePermits = permits;
        this.queue = new LinkedList<>();
        this.executor = executor;
    }

    /**
     * Acquire the specified number of permits, or scheduling a 'task' to be submitted to an Executor when the
     * requested resources become available. Tasks are guaranteed to be submitted in a FIFO order. The task will be
     * submitted when all resources are acquired, but tasks are not guaranteed to run in a FIFO order.
     * 
     * <p>
     * Analogous to {@link java.util.concurrent.Semaphore#acquire(int)} with the exception that the task will be
     * asynchronously executed when the requested number of permits is obtained.
     * </p>
     * 
     * @param permits the number of permits to acquire
     * @param task the task to be asynchronously submitted when the permits are acquired
     */
    public void acquire(int permits, Runnable task)
    {
        CheckParameter.nonNegative(permits, "permits");
        CheckParameter.notNull(task, "task");

        List<Runnable> readyTasks;
        synchronized (this)
        {
            // The task is queued even when enough permits are free, so it cannot overtake tasks
            // already waiting; this keeps submission in FIFO order.
            queue.add(Pair.<Integer, Runnable>newInstance(permits, task));
            readyTasks = getReadyTasks();
        }
        // Tasks are handed to the executor after the lock is released, so a slow executor, or one
        // that runs tasks inline, never holds up other threads waiting on this monitor.
        executeAll(readyTasks);
    }

    /**
     * Release the specified number of permits.
     * 
     * <p>
     * Analogous to {@link java.util.concurrent.Semaphore#release(int)}
     * </p>
     * 
     * @param permits the number of permits to release
     */
    public void release(int permits)
    {
        CheckParameter.nonNegative(permits, "permits");

        List<Runnable> readyTasks;
        synchronized (this)
        {
            // Released permits are added without a cap, so the count can rise above the value
            // given to the constructor.
            availablePermits += permits;
            readyTasks = getReadyTasks();
        }
        executeAll(readyTasks);
    }

    /**
     * Loops through each of the tasks in the queue determining if it's ready to be submitted for execution with the
     * current number of available resources.
     * 
     * @return a List of tasks that can be submitted for execution. The List is guaranteed to be in the order that the
     *         tasks were submitted
     */
    private List<Runnable> getReadyTasks()
    {
        // This is only an initial size. Zero-permit tasks take no permits, so more tasks than
        // availablePermits can become ready.
        List<Runnable> rv = new ArrayList<>(Math.min(queue.size(), availablePermits));
        Pair<Integer, Runnable> element;
        // The loop stops at the first head that does not fit, even if smaller requests behind it
        // would fit. Example: with 3 permits free and a queue of [5, 1], nothing runs until 2 more
        // permits are released.
        while ((element = queue.peek()) != null && element.getFirst() <= availablePermits)
        {
            queue.remove();
            availablePermits -= element.getFirst();
            rv.add(element.getSecond());
        }
        return rv;
    }

    /**
     * Executes each task in the order they occur in the queue. It's the responsibility of the caller to guarantee the
     * tasks are safely published to the executor.
     * 
     * @param tasks the tasks in the order that they should be executed
     */
    private void executeAll(List<Runnable> tasks)
    {
        assert tasks != null;

        for (Runnable task : tasks)
        {
            executor.execute(task);
        }
    }
}
