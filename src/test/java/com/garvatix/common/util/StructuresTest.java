/*
 * Checks the small data structures: an LRU map, a counter that tracks its peak, set difference
 * with an update test, and identifiers that pair a prefix with a generated value and parse back
 * from text.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class StructuresTest {
    /**
     * Uses "order-" both when generating a new id and when parsing one, so only strings with that
     * prefix are accepted.
     */
    static final class OrderId extends AbstractIdentifier {
        OrderId() {
            super("order-");
        }

        OrderId(String representation) throws InvalidIDFormatException {
            super("order-", representation);
        }
    }

    @Test
    public void lruCounterAndChanges() {
        LRU<String, Integer> lru = new LRU<String, Integer>(2);
        lru.put("a", 1);
        lru.put("b", 2);
        // Reading "a" makes it the most recently used, so adding "c" beyond the capacity of 2
        // evicts "b".
        lru.get("a");
        lru.put("c", 3);
        assertEquals(new HashSet<String>(Arrays.asList("a", "c")), lru.keySet());
        LevelCounter counter = new LevelCounter();
        counter.increment();
        counter.increment();
        counter.decrement();
        assertEquals(1, counter.getCurrent());
        assertEquals(2, counter.getHighWaterMark());
        Set<String> before = new HashSet<String>(Arrays.asList("a", "b", "c"));
        Set<String> after = new HashSet<String>(Arrays.asList("b", "c", "d"));
        // "b" and "c" are in both sets, but only "c" passes the predicate, so "b" appears in none
        // of the three results.
        ChangeComputer.Changes<String> changes = ChangeComputer.compute(before, after, "c"::equals);
        assertEquals(Collections.singleton("d"), changes.added());
        assertEquals(Collections.singleton("a"), changes.removed());
        assertEquals(Collections.singleton("c"), changes.updated());
    }

    @Test
    public void identifiersRoundTripAndRefuseBadFormats() throws Exception {
        OrderId id = new OrderId();
        assertTrue(id.toStringRepresentation().startsWith("order-"));
        OrderId back = new OrderId(id.toStringRepresentation());
        assertEquals(id, back);
        assertEquals(id.hashCode(), back.hashCode());
        assertFalse(id.equals(new OrderId()));
        // The empty string, a well-formed value under another prefix, and the right prefix with a
        // malformed rest must all be refused.
        for (String bad : new String[] {"", "item-" + java.util.UUID.randomUUID(), "order-not-a-uuid"}) {
            try {
                new OrderId(bad);
                fail(bad);
            } catch (InvalidIDFormatException e) {
                assertEquals("\"" + bad + "\" is not a valid identifier.", e.getDetail());
            }
        }
    }
}
