/*
 * Covers Base64 and digest helpers, process image files, date comparison, shifting and formatting,
 * and arithmetic on numbers held as strings. Image files go into a JUnit temporary folder that is
 * removed after each test.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigestDatesNumbersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void base64DigestsAndImageFiles() throws Exception {
        assertEquals("aGk=", Base64Utils.encodeToBase64("hi"));
        assertEquals("hi", Base64Utils.decodeBase64ToString("aGk="));
        byte[] digest = DigestUtils.createDigest("abc");
        // The expected text is the Base64 form of the digest of "abc"; decoding it must give back
        // an equal digest, while the digest of "abd" must differ.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", DigestUtils.encodeDigestToBase64(digest));
        assertTrue(DigestUtils.areDigestsEqual(digest, DigestUtils.decodeBase64ToDigest("kAFQmDzST7DWlj99KOF/cg==")));
        assertFalse(DigestUtils.areDigestsEqual(digest, DigestUtils.createDigest("abd")));
        File image = new File(folder.getRoot(), "p.png");
        ProcessImageTranslator.decodeToFile(Base64Utils.encodeToBase64(new byte[] {(byte) 200, 0, 1}), image.getPath());
        assertArrayEquals(new byte[] {(byte) 200, 0, 1}, ProcessImageTranslator.getBytesForFile(image));
        // The bytes 200, 0, 1 are 11001000 00000000 00000001, which split into the 6-bit groups
        // 50, 0, 0, 1 and encode as "yAAB".
        assertEquals("yAAB", ProcessImageTranslator.encode(image));
        // The leading colon is dropped and each remaining colon becomes a path separator, with the
        // extension appended to the last segment.
        assertEquals("a" + File.separator + "b.png", ProcessImageTranslator.getImageFileNameForProcessId(":a:b", "png"));
    }

    @Test
    public void comparesShiftsAndFormatsDates() {
        assertTrue(DateUtils.isBefore(1, 2) && DateUtils.isAfter(2, 1));
        // The value 20 equals the upper bound, so the result follows the last flag: true when the
        // upper bound is inclusive, false when it is not.
        assertTrue(DateUtils.isBetween(20, 10, 20, false, true));
        assertFalse(DateUtils.isBetween(20, 10, 20, true, false));
        try {
            DateUtils.isBetween(5, 20, 10, true, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        long start = 1000000000000L;
        assertEquals(start, DateUtils.decrement(DateUtils.increment(start, Calendar.HOUR, 5), Calendar.HOUR, 5));
        // 1234567 ms truncated to a whole second is 1234 s, that is 1234000 ms.
        assertEquals(1234000, DateUtils.truncateToSecond(1234567));
        assertEquals("2001-09-09T01:46:40Z", DateFormatter.formatIso8601(new Date(start)));
        assertEquals(DateFormatter.format(start, "yyyyMMdd"), DateFormatter.format(String.valueOf(start), "yyyyMMdd"));
    }

    @Test
    public void calculatesOnNumericStrings() {
        assertEquals("5", NumberUtils.add("2", "3"));
        assertEquals("0.5", NumberUtils.subtract("1.5", "1"));
        assertEquals("6", NumberUtils.multiply("2", "3"));
        assertEquals("0.66667", NumberUtils.divide("2", "3"));
        // mod keeps the sign of the dividend (-5 = -1 × 3 - 2) and div truncates toward zero,
        // whereas this package's Math.mod gives the non-negative remainder 1 for the same inputs.
        assertEquals("-2", NumberUtils.mod("-5", "3"));
        assertEquals("0", NumberUtils.div("-1", "3"));
        assertEquals("0", NumberUtils.div("1", "10000"));
        assertEquals("10000000", NumberUtils.div("10000000", "1"));
        assertTrue(NumberUtils.lessThan("2", "10") && NumberUtils.equals("2.0", "2"));
        assertEquals(1, Math.mod(-5, 3));
        try {
            NumberUtils.add("two", "3");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
