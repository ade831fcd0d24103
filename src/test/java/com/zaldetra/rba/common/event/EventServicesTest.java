/*
 * Checks two event services that hand out a proxy of a listener interface through fire() and relay
 * each call to every registered listener. Delivery may happen on other threads, so each Recorder
 * counts down a latch per event and the test waits on it with a timeout. A FAILING listener is
 * registered alongside to show that one listener's exception does not stop delivery to the others.
 * The ordered variant must also deliver events in the order they were fired.
 */
package com.zaldetra.rba.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventServicesTest {
    public interface Events {
        void changed(String what);

        void reset();
    }

    private static final class Recorder implements Events {
        /**
         * Synchronized because events may arrive on a delivery thread while the test thread reads
         * the list.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch latch;

        Recorder(int expected) {
            // The count is the number of events this recorder expects; await returns true once all
            // of them have arrived.
            latch = new CountDownLatch(expected);
        }

        public void changed(String what) {
            seen.add(what);
            latch.countDown();
        }

        public void reset() {
            seen.add("reset");
            latch.countDown();
        }
    }

    private static final Events FAILING = new Events() {
        public void changed(String what) {
            throw new IllegalStateException("listener failure");
        }

        public void reset() {
            throw new IllegalStateException("listener failure");
        }
    };

    @Test
    public void eventServiceDeliversToEveryListener() throws Exception {
        EventService<Events> service = new EventService<Events>(Events.class);
        Recorder first = new Recorder(2);
        Recorder second = new Recorder(2);
        service.addListener(FAILING);
        service.addListener(first);
        service.addListeners(Arrays.<Events>asList(second));
        assertEquals(3, service.getListenerCount());
        // Each recorder was built for 2 events, matching these two calls.
        service.fire().changed("a");
        service.fire().changed("b");
        assertTrue(first.latch.await(10, TimeUnit.SECONDS));
        assertTrue(second.latch.await(10, TimeUnit.SECONDS));
        assertTrue(second.seen.containsAll(Arrays.asList("a", "b")));
        service.removeListener(first);
        // Removing first leaves the remaining listeners in registration order.
        assertEquals(Arrays.<Events>asList(FAILING, second), service.getListeners());
        try {
            service.addListener(null);
            fail();
        } catch (NullPointerException expected) {
        }
        service.kill();
    }

    @Test
    public void orderedEventServiceKeepsOrderIncludingNoArgumentEvents() throws Exception {
        OrderedEventService<Events> service = new OrderedEventService<Events>(Events.class);
        // Four expected events: three changed calls and one reset, which takes no arguments.
        Recorder first = new Recorder(4);
        Recorder second = new Recorder(4);
        service.addListener(first);
        service.addListener(FAILING);
        service.addListener(second);
        service.fire().changed("1");
        service.fire().reset();
        service.fire().changed("2");
        service.fire().changed("3");
        assertTrue(first.latch.await(10, TimeUnit.SECONDS));
        assertTrue(second.latch.await(10, TimeUnit.SECONDS));
        // The exact order is checked, including where the no-argument reset falls between the
        // changed calls.
        assertEquals(Arrays.asList("1", "reset", "2", "3"), first.seen);
        assertEquals(first.seen, second.seen);
        service.clearListeners();
        assertEquals(0, service.getListenerCount());
        service.shutdown();
    }
}
