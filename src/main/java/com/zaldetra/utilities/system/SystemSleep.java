/*
 * Sleeps the current thread by delegating to TimeUnit.sleep.
 */
package com.zaldetra.utilities.system;

import java.util.concurrent.TimeUnit;

/**
 * Sleeps the current thread.
 */
public final class SystemSleep {
    /**
     * The private constructor prevents instances, so sleep is called statically.
     */
    private SystemSleep() { }

    public static void sleep(TimeUnit unit, long duration) throws InterruptedException {
        unit.sleep(duration);
    }
}
