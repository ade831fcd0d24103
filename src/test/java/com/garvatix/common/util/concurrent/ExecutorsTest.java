/*
 * Exercises the concurrency helpers: the permit-counting AsynchronousSemaphore, the managed,
 * configurable and reference-counted thread pools, keyed delayed tasks, a periodic runner, named
 * thread factories and a lock that can log its owner's stack. Several cases check log output
 * through an in-memory appender attached to the root logger around each test. The latches and the
 * helper await method, which waits up to ten seconds, keep cross-thread checks from racing.
 */
package com.garvatix.common.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.logging.InMemoryAppender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExecutorsTest {
    /**
     * One appender per test instance collects every root-logger message that the log assertions
     * search.
     */
    private final InMemoryAppender appender = new InMemoryAppender(new SimpleLayout());

    @Before
    public void attach() {
        Logger.getRootLogger().addAppender(appender);
    }

    @After
    public void detach() {
        // Detaching after each test keeps later tests from writing into this buffer.
        Logger.getRootLogger().removeAppender(appender);
    }

    @Test
    public void semaphoreRunsTasksInOrderAsPermitsAllow() {
        final List<String> ran = new ArrayList<String>();
        // DirectExecutor runs callbacks on the calling thread, so the list can be checked right
        // after each acquire or release.
        AsynchronousSemaphore semaphore = new AsynchronousSemaphore(2, new DirectExecutor());
        semaphore.acquire(1, record(ran, "a"));
        // Only 1 of the 2 permits is left, so "b" (which needs 3) waits. "c" needs 0 but still
        // queues behind "b", which shows that callbacks run in request order.
        semaphore.acquire(3, record(ran, "b"));
        semaphore.acquire(0, record(ran, "c"));
        assertEquals(Arrays.asList("a"), ran);
        // Adding 2 permits gives 3: "b" runs and uses all three, then "c" runs with 0 left.
        semaphore.release(2);
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        try {
            semaphore.acquire(-1, record(ran, "d"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void configuredPoolsRunTasksAndCorrectBadSizes() throws Exception {
        BaseConfiguration configuration = new BaseConfiguration();
        // All three sizes are out of range on purpose. The log lines checked below show how each
        // one is corrected: core -3 becomes 0 and maximum 0 becomes 1.
        configuration.setProperty("core-size", "-3");
        configuration.setProperty("maximum-size", "0");
        configuration.setProperty("maximum-backlog", "-1");
        ManagedThreadPoolExecutor managed = new ManagedThreadPoolExecutor("managed", configuration, 2, 2, 10, false);
        String log = appender.getBuffer();
        assertTrue(log, log.contains("a core size of [-3] was specified. Setting the core size to 0."));
        assertTrue(log, log.contains("a maximum size of [0] was specified"));
        assertTrue(log, log.contains("Setting the maximum size to [1]."));
        assertTrue(log, log.contains("a maximum backlog of [-1] was specified."));
        // startup is called before submitting, and the task's result must come back through the
        // Future within ten seconds.
        managed.startup();
        assertEquals("managed", managed.submit(new Callable<String>() {
            public String call() {
                return "managed";
            }
        }).get(10, TimeUnit.SECONDS));
        managed.shutdown();

        BaseConfiguration tuned = new BaseConfiguration();
        tuned.setProperty("core-size", "3");
        tuned.setProperty("maximum-size", "3");
        // Both sizes come from the configuration as 3, and all five tasks must count the latch
        // down before the wait times out.
        ConfigurableThreadPoolExecutor pool = new ConfigurableThreadPoolExecutor("configured", tuned, 1, 1, 10, true);
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            pool.execute(countDown(done));
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.shutdown();
    }

    @Test
    public void fullPoolLogsStatsAndThreadDump() throws Exception {
        // The pool gets a single thread, and its first task blocks on a latch, so the second
        // execute finds the pool at maximum capacity.
        ManagedThreadPoolExecutor pool = new ManagedThreadPoolExecutor("full-pool", 1, 1, 0, true);
        pool.startup();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        pool.execute(new Runnable() {
            public void run() {
                started.countDown();
                await(release);
            }
        });
        // Waiting for "started" makes sure the worker is busy before the second submission;
        // otherwise that submission could land on an idle thread and nothing would be logged.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        pool.execute(new Runnable() {
            public void run() {
            }
        });
        release.countDown();
        pool.shutdown();
        String log = appender.getBuffer();
        assertTrue(log, log.contains("The thread pool \"full-pool\" is at maximum capacity PoolStats=[[core-size=1][max-size=1]"));
        assertTrue(log, log.contains("The thread dump for all queue threads follows:"));
        // The thread dump must name the worker as the factory named it, with "AMP - ", the pool
        // name and the counter 1.
        assertTrue(log, log.contains("\"AMP - full-pool - 1\""));
    }

    @Test
    public void sharedPoolLivesWhileReferenced() throws Exception {
        // Before any reference is taken, the shared pool refuses work with IllegalStateException.
        SharedConfigurableThreadPoolExecutor shared = new SharedConfigurableThreadPoolExecutor("shared",
                new BaseConfiguration(), 2, 2, 10, false);
        try {
            shared.execute(countDown(new CountDownLatch(1)));
            fail();
        } catch (IllegalStateException expected) {
        }
        shared.incrementRefCount();
        shared.incrementRefCount();
        // Two increments and one decrement leave a count of 1, so the pool accepts the three tasks
        // below.
        shared.decrementRefCount();
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            shared.execute(countDown(done));
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The count drops to 0 here, and the pool refuses work again.
        shared.decrementRefCount();
        try {
            shared.execute(countDown(done));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void delayedTasksRunUnlessCancelled() throws Exception {
        DelayedTasksExecutor<String> delayed = new DelayedTasksExecutor<String>("delayed");
        final AtomicInteger cancelledRuns = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(2);
        // The task is keyed "cancelled" and set an hour out, so it is cancelled long before it
        // could run. The counter checked after shutdown proves that it never ran.
        delayed.schedule("cancelled", new Runnable() {
            public void run() {
                cancelledRuns.incrementAndGet();
            }
        }, 1, TimeUnit.HOURS);
        delayed.schedule("first", countDown(done), 1, TimeUnit.MILLISECONDS);
        delayed.schedule("second", countDown(done), 1, TimeUnit.MILLISECONDS);
        delayed.cancel("cancelled");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        try {
            // A zero delay is rejected with IllegalArgumentException, while 1 ms is accepted.
            delayed.schedule("bad", countDown(done), 0, TimeUnit.MILLISECONDS);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        delayed.shutdown();
        assertEquals(0, cancelledRuns.get());
    }

    @Test
    public void periodicTaskRepeatsUntilShutdown() throws Exception {
        final CountDownLatch runs = new CountDownLatch(3);
        PeriodicExecutor periodic = new PeriodicExecutor(countDown(runs), 1, TimeUnit.MILLISECONDS);
        periodic.startup();
        // A second startup call on a running executor must not throw.
        periodic.startup();
        // With a 1 ms period the runnable has to fire at least three times within the ten-second
        // wait.
        assertTrue(runs.await(10, TimeUnit.SECONDS));
        periodic.shutdown();
        try {
            // A zero period is rejected in the constructor.
            new PeriodicExecutor(countDown(runs), 0, TimeUnit.MILLISECONDS);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void namedThreadsCountPerBaseName() {
        // Threads are numbered per base name from 1. The second argument marks them as daemons, as
        // the isDaemon check confirms.
        NamedThreadFactory factory = new NamedThreadFactory("naming-test", true);
        Thread first = factory.newThread(countDown(new CountDownLatch(1)));
        Thread second = factory.newThread(countDown(new CountDownLatch(1)));
        assertEquals("AMP - naming-test - 1", first.getName());
        assertEquals("AMP - naming-test - 2", second.getName());
        assertTrue(second.isDaemon());
        // A different base name starts its own count at 1.
        assertEquals("AMP - other-name - 1", new NamedThread("other-name").getName());
        try {
            // An empty base name is rejected with IllegalArgumentException.
            new NamedThreadFactory("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void lockLogsItsOwnersStack() throws Exception {
        final LoggableReentrantLock lock = new LoggableReentrantLock();
        Logger logger = Logger.getLogger("lock-test");
        // Nothing holds the lock yet, so the logged message reports no owner instead of a stack.
        lock.logOwnerStackTrace(logger, Level.WARN);
        assertTrue(appender.getBuffer().contains("Lock currently has no owner"));
        final CountDownLatch locked = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        Thread owner = new Thread(new Runnable() {
            public void run() {
                lock.lock();
                try {
                    locked.countDown();
                    await(release);
                } finally {
                    lock.unlock();
                }
            }
        });
        owner.start();
        // The main thread logs only after the owner thread holds the lock, and the owner keeps
        // holding it until "release" is counted down.
        assertTrue(locked.await(10, TimeUnit.SECONDS));
        lock.logOwnerStackTrace(logger, Level.WARN);
        release.countDown();
        owner.join(10000);
        String log = appender.getBuffer();
        assertTrue(log, log.contains("Lock owner's stack trace:"));
        // The owner's stack includes a frame from the anonymous Runnable, whose class name starts
        // with "ExecutorsTest$".
        assertTrue(log, log.contains("ExecutorsTest$"));
    }

    /**
     * Builds a Runnable that appends the given name to the shared list, so the order in which
     * tasks ran can be checked.
     */
    private static Runnable record(final List<String> ran, final String name) {
        return new Runnable() {
            public void run() {
                ran.add(name);
            }
        };
    }

    private static Runnable countDown(final CountDownLatch latch) {
        return new Runnable() {
            public void run() {
                latch.countDown();
            }
        };
    }

    /**
     * Fails the test if the latch is not released within ten seconds. An InterruptedException is
     * caught and the interrupt flag is set again, because Runnable.run cannot throw it.
     */
    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
