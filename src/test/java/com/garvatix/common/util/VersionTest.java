/*
 * Checks Version parsing, equality, ordering and incrementing, plus ReleaseType.MAJOR's increment,
 * using version strings of different lengths.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvatix.common.enumeration.ReleaseType;

import org.junit.Test;

public class VersionTest {
    @Test
    public void comparesHashesAndIncrementsVersions() {
        Version a = Version.fromString("1.0");
        Version b = Version.fromString("1.0.0");
        // Trailing zero components do not matter, so "1.0" and "1.0.0" must be equal and must have
        // equal hash codes.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Components compare as numbers, one by one: 2 ties, then 13 beats 12, so the shorter
        // version is greater.
        assertTrue(Version.fromString("2.13").compareTo(Version.fromString("2.12.1")) > 0);
        assertTrue(Version.fromString("1.2b").compareTo(Version.fromString("1.2a")) > 0);
        assertEquals("1.1.0", Version.fromString("1.0.1").getNextVersion(2).toString());
        assertEquals("19.3.0.1", Version.fromString("19.3").getNextVersion(4).toString());
        assertEquals("2.0.0", ReleaseType.MAJOR.incrementVersion(Version.fromString("1.4.2")).toString());
    }
}
