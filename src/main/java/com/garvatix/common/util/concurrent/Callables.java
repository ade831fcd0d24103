/*
 * Wraps a Callable so that a checked exception leads to another attempt after a delay that doubles
 * each time, up to a cap, until the next sleep would carry the total past a timeout.
 * InterruptedException and runtime exceptions are rethrown at once. The delay and timeout are
 * turned into nanoseconds when the wrapper is built, but each call() starts its own clock and
 * delay sequence, so one wrapper can be called many times.
 */
package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;
import com.zaldetra.utilities.system.SystemSleep;
import com.zaldetra.ao.common.util.system.SystemTime;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.ParametersAreNonnullByDefault;

import net.jcip.annotations.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public class Callables
{
    public static <T> Callable<T> retryingWithExponentialBackoff(final Callable<T> callable,
            final long initialRetryDelay, final long maxRetryDelay, final TimeUnit retryDelayUnit, final long timeout,
            final TimeUnit timeoutUnit)
    {
        CheckParameter.notNull(callable, "callable");
        CheckParameter.positive(initialRetryDelay, "initialRetryDelay");
        CheckParameter.positive(maxRetryDelay, "maxRetryDelay");
        CheckParameter.notNull(retryDelayUnit, "retryDelayUnit");
        CheckParameter.positive(timeout, "timeout");
        CheckParameter.notNull(timeoutUnit, "timeoutUnit");

        // TimeUnit.toNanos saturates at Long.MAX_VALUE instead of overflowing, so very large
        // limits are still safe to compare.
        final long maxRetryDelayNanos = retryDelayUnit.toNanos(maxRetryDelay);
        final long timeoutNanos = timeoutUnit.toNanos(timeout);

        return new Callable<T>()
        {
            @Override
            public T call() throws Exception
            {
                final long begin = SystemTime.nanoTime();
                // The first sleep always uses the initial delay, even when it is larger than
                // maxRetryDelay; the cap only applies from the second sleep on.
                long retryDelayNanos = retryDelayUnit.toNanos(initialRetryDelay);

                while (true)
                {
                    try
                    {
                        return callable.call();
                    }
                    catch (InterruptedException e)
                    {
                        /*
                         * Never hide interruption like this...
                         */
                        throw e;
                    }
                    catch (RuntimeException e)
                    {
                        /*
                         * This most likely indicates an unrecoverable error case.
                         */
                        throw e;
                    }
                    catch (Exception e)
                    {
                        /*
                         * This could indicate a recoverable error case so let's apply a retry with some exponential
                         * backoff, capped at the maximum retry delay.
                         */
                        if ((SystemTime.nanoTime() + retryDelayNanos) - begin > timeoutNanos)
                        {
                            // The upcoming sleep counts against the timeout. For example, with a
                            // timeout of 10s, 8s elapsed and a 4s delay, 8 + 4 = 12 > 10, so the
                            // last exception is rethrown instead of sleeping.
                            throw e;
                        }
                        SystemSleep.sleep(TimeUnit.NANOSECONDS, retryDelayNanos);
                        // With an initial delay of 1s and a maximum of 5s, the sleeps are 1, 2, 4,
                        // 5, 5... seconds.
                        retryDelayNanos = Math.min(2 * retryDelayNanos, maxRetryDelayNanos);
                    }
                }
            }
        };
    }
}
