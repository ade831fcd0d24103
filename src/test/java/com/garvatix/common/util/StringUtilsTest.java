/*
 * Checks the string helpers: tokenizing, capitalising, emptiness tests, code-point substrings and
 * regex replacement with case and first-or-all switches.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class StringUtilsTest {
    @Test
    public void handsOnToSpringAndCommonsLang() {
        assertEquals("Hello", StringUtils.capitalize("hello"));
        // tokenizeToStringArray trims each token, while delimitedListToStringArray keeps the empty
        // token between ";;".
        assertArrayEquals(new String[] {"a", "b", "c"}, StringUtils.tokenizeToStringArray(" a, b ,c", ","));
        assertArrayEquals(new String[] {"x", "", "y"}, StringUtils.delimitedListToStringArray("x;;y", ";"));
        assertTrue(StringUtils.isEmpty("") && StringUtils.isNotEmpty(" "));
        assertEquals("ab", StringUtils.concat(new Object[] {"a", "b"}));
    }

    @Test
    public void substringCountsCodePoints() {
        // Four code points in five chars: the second is a surrogate pair, so code point 2 ("b")
        // starts at char index 3.
        String s = "a\uD83D\uDE00bc";
        assertEquals("bc", StringUtils.substringCodePoints(s, 2));
        assertEquals("\uD83D\uDE00b", StringUtils.substringCodePoints(s, 1, 3));
    }

    @Test
    public void regexReplacesFirstOrAllAndHonoursCase() {
        // With the third argument false the match ignores case, so both "A" and "a" become x; with
        // it true, as below, only the lower-case "a" is replaced.
        assertEquals("x-b-x", StringUtils.regex("A-b-a", "a", false, "x", true));
        assertEquals("A-b-x", StringUtils.regex("A-b-a", "a", true, "x", false));
        // A null replacement deletes the matches.
        assertEquals("-b-", StringUtils.regex("A-b-a", "a", false, null, true));
        try {
            StringUtils.regex("abc", "(", true, "x", true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
