package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.concurrent.ThreadFactory;

import net.jcip.annotations.ThreadSafe;

/**
 * A ThreadFactory that can be used to create threads with user-specified names.
 * All threads created by this factory will have the same name.
 *
 */
@ThreadSafe
public class NamedThreadFactory implements ThreadFactory {
    /**
     * No counter or suffix is added, so every thread made by one factory carries exactly this
     * name.
     */
    private final String name;
    private final boolean daemon;

    /**
     * Creates a new NamedThreadFactory.
     *
     * @param name The name to use for newly created threads.
     * @throws IllegalArgumentException If {@code name} is {@code null} or empty.
     * @see NamedThread#NamedThread(Runnable, String)
     */
    public NamedThreadFactory (String name) {
        CheckParameter.nonEmptyString(name, "name");

        this.name = name;
	// The one-argument form makes non-daemon threads, which keep the JVM running until they end.
	this.daemon = false;
    }

    /**
     * Creates a new NamedThreadFactory.
     *
     * @param name The name to use for newly created threads.
     * @param daemon true if the newly created thread will be a daemon thread.
     * @throws IllegalArgumentException If {@code name} is {@code null} or empty.
     * @see NamedThread#NamedThread(Runnable, String)
     */
    public NamedThreadFactory (String name, boolean daemon) {
        CheckParameter.nonEmptyString(name, "name");

        this.name = name;
	this.daemon = daemon;
    }

    /**
     * Creates a new {@link NamedThread} to run {@code runnable}.
     *
     * @param runnable The task for the thread to run.
     * @return A newly created thread.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        Thread rv = new NamedThread(runnable, name);
	// setDaemon has effect only before start(). The thread returned here has not been started, so
	// the caller starts it with this flag already set.
	rv.setDaemon(daemon);
	return rv;
    }
}
