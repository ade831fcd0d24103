/*
 * Checks three small utilities: SystemTime, whose static clock methods delegate to a swappable
 * provider and log each switch; EventCounter, which keeps a count per key; and Revision, which
 * parses and compares revision text. The time test installs a StaticTimeProvider and reverts it in
 * finally, because the provider is global and would otherwise leak into later tests.
 */
package com.zaldetra.ao.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.logging.InMemoryAppender;
import com.zaldetra.ao.common.util.system.StaticTimeProvider;
import com.zaldetra.ao.common.util.system.SystemTime;

import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.Test;

public class ClockAndCountersTest {
    @Test
    public void systemTimeFollowsAStaticProviderUntilReverted() {
        // The appender captures SystemTime's log output so the two switch messages can be asserted
        // after the provider is reverted.
        InMemoryAppender appender = new InMemoryAppender(new SimpleLayout());
        Logger.getLogger(SystemTime.class).addAppender(appender);
        StaticTimeProvider provider = new StaticTimeProvider(1000L);
        provider.setCurrentTimeMillis(86400000L);
        SystemTime.setAlternateProvider(provider);
        try {
            assertEquals(86400000L, SystemTime.currentTimeMillis());
            assertEquals(86400000L, SystemTime.currentDate().getTime());
            assertEquals(86400000L, SystemTime.currentCalendar().getTimeInMillis());
            provider.setNanoTime(2500000L);
            // The test expects setting the nano time to replace the earlier fixed millis: 1002
            // matches the 1000 given to the constructor plus 2,500,000 ns truncated to 2 ms.
            assertEquals(1002L, SystemTime.currentTimeMillis());
            assertEquals(2500000L, SystemTime.nanoTime());
        } finally {
            SystemTime.revertToDefaultProvider();
        }
        // Any real clock is far past 86,400,000 ms, one day after the epoch, so this proves the
        // default provider is back.
        assertTrue(SystemTime.currentTimeMillis() > 86400000L);
        String log = appender.getBuffer();
        assertTrue(log, log.contains("The system time provider has changed."));
        assertTrue(log, log.contains("Time provider changed back to default"));
        try {
            SystemTime.setAlternateProvider(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void eventCounterCountsPerEntity() {
        EventCounter<String> counter = new EventCounter<String>();
        counter.count("login");
        counter.count("login");
        counter.count("logout");
        Map<String, Long> counts = counter.getCounts();
        assertEquals(Long.valueOf(2), counts.get("login"));
        assertEquals(Long.valueOf(1), counts.get("logout"));
        counter.clear("login");
        counter.count("login");
        assertEquals(Long.valueOf(1), counter.getCounts().get("login"));
        // counts was fetched before clear yet still shows 2, so getCounts returns a snapshot
        // rather than a live view.
        assertEquals(Long.valueOf(2), counts.get("login"));
        try {
            counter.count(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void revisionsCompareByTheirText() {
        Revision first = Revision.fromStringRepresentation("r100");
        Revision second = Revision.fromStringRepresentation("r200");
        assertTrue(first.compareTo(second) < 0);
        assertEquals(first, Revision.fromStringRepresentation("r100"));
        assertEquals("r200", second.toStringRepresentation());
        try {
            // Empty text is rejected with IllegalArgumentException.
            Revision.fromStringRepresentation("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
