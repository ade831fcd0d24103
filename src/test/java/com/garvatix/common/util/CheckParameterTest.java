/*
 * Checks each CheckParameter guard once with a good argument and once with a bad one; the helper
 * requires a refusal to be an IllegalArgumentException or NullPointerException whose message names
 * the parameter.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class CheckParameterTest {
    private static void refused(Runnable check, String name) {
        try {
            check.run();
            // fail throws AssertionError, which is neither caught type, so an accepted bad value
            // escapes the catch and fails the test with the parameter name.
            fail("accepted " + name);
        } catch (IllegalArgumentException | NullPointerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(name));
        }
    }

    @Test
    public void acceptsGoodAndRefusesBadParameters() {
        CheckParameter.notNull("x", "a");
        CheckParameter.nonEmptyString("x", "b");
        CheckParameter.positive(1, "c");
        CheckParameter.between(5, 1, 10, "d");
        CheckParameter.noNullElements(new Object[] {"x"}, "e");
        CheckParameter.noNullElements(new TreeSet<String>(Arrays.asList("x")), "e");
        CheckParameter.uniqueElements(new Object[] {"x", "y"}, "f");
        refused(() -> CheckParameter.notNull(null, "alpha"), "alpha");
        refused(() -> CheckParameter.nonEmptyString("", "beta"), "beta");
        refused(() -> CheckParameter.positive(0, "gamma"), "gamma");
        refused(() -> CheckParameter.between(11, 1, 10, "delta"), "delta");
        refused(() -> CheckParameter.noNullElements(Arrays.asList("x", null), "epsilon"), "epsilon");
        refused(() -> CheckParameter.uniqueElements(new Object[] {"x", "x"}, "zeta"), "zeta");
    }
}
