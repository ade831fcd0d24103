/*
 * Checks the retrying wrapper from Callables.retryingWithExponentialBackoff. A checked failure is
 * retried until the call succeeds, while an unchecked exception is passed straight to the caller
 * after a single attempt. Each case counts the calls made to the wrapped Callable.
 */
package com.garvatix.common.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CallablesTest {
    @Test
    public void retriesCheckedFailuresUntilSuccess() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        Callable<String> flaky = new Callable<String>() {
            public String call() throws Exception {
                if (calls.incrementAndGet() < 3) {
                    throw new IOException("not yet");
                }
                return "done";
            }
        };
        // The flaky callable throws IOException on calls 1 and 2 and returns on call 3. So the
        // result is "done" and the counter stays at 3, which shows that no call is made after the
        // success.
        assertEquals("done", Callables.retryingWithExponentialBackoff(flaky, 1, 4, TimeUnit.MILLISECONDS, 1, TimeUnit.MINUTES).call());
        assertEquals(3, calls.get());
    }

    @Test
    public void runtimeFailuresAreNotRetried() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        Callable<String> broken = new Callable<String>() {
            public String call() {
                calls.incrementAndGet();
                throw new IllegalStateException();
            }
        };
        try {
            // IllegalStateException is unchecked, so the wrapper lets it out on the first attempt,
            // and the count stays at 1.
            Callables.retryingWithExponentialBackoff(broken, 1, 4, TimeUnit.MILLISECONDS, 1, TimeUnit.MINUTES).call();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(1, calls.get());
        }
    }
}
