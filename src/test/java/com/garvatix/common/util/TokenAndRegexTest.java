/*
 * Checks token replacement for ${} and $[] markers, Regex evaluation with optional token
 * substitution, Regex equality and error reporting, and a writer that runs a Regex over each line
 * written.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.xml.EscapedXMLTokenReplacementLookupStrategy;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TokenAndRegexTest {
    @Test
    public void replacesBothTokenFormsAndLeavesUnknownOnes() {
        Map<String, String> braces = Collections.singletonMap("name", "Ada");
        Map<String, String> squares = Collections.singletonMap("tag", "<b>");
        // The first map fills ${name} and the second fills $[tag]; ${other} has no entry and stays
        // as written.
        assertEquals("Hi Ada, <b> ${other}", TokenReplacer.replace("Hi ${name}, $[tag] ${other}", braces, squares));
        // With lookup strategies the first one serves ${} tokens and escapes for XML, so "<b>"
        // becomes "&lt;b&gt;", and the second serves $[] tokens as plain text.
        assertEquals("x &lt;b&gt; Ada", TokenReplacer.replace("x ${tag} $[name]",
                new EscapedXMLTokenReplacementLookupStrategy(squares), new SimpleTextTokenReplacementLookupStrategy(braces)));
    }

    @Test
    public void regexEvaluatesWithTokensAndReportsBadPatterns() throws Exception {
        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put("word", "cat");
        // ${word} becomes "cat" before matching; with case ignored and every match replaced, both
        // "CAT" and "cat" turn into "dog".
        assertEquals("a dog, a dog", new Regex("${word}", false, "dog", true, tokens).evaluate("a CAT, a cat"));
        // Case-sensitive and first match only, so just the first "cat" is replaced.
        assertEquals("a dog, a cat", new Regex("c(a)t", true, "dog", false).evaluate("a cat, a cat"));
        Regex untokened = new Regex("cat", true, "dog", true).setTokenReplacementMap(null);
        assertEquals(untokened, new Regex(untokened));
        assertEquals(untokened.hashCode(), new Regex(untokened).hashCode());
        assertEquals("a dog", untokened.evaluate("a cat"));
        try {
            new Regex("[", true, "x", true).evaluate("text");
            fail();
        } catch (RegularExpressionEvaluationFailedException e) {
            assertEquals("Invalid transform.", e.getSummary());
            assertTrue(e.getDetail(), e.getDetail().startsWith("The transform \"[\" (after token replacement \"[\") could not be applied to \"text\""));
        }
        try {
            // "$5" in the replacement names a group the pattern does not have; the matcher's
            // IndexOutOfBoundsException arrives wrapped two levels deep.
            new Regex("price", true, "$5 off", true).evaluate("price");
            fail();
        } catch (RegularExpressionEvaluationFailedException e) {
            assertTrue(e.getCause().getCause() instanceof IndexOutOfBoundsException);
        }
    }

    @Test
    public void regexWriterFiltersEachLineAndKeepsTerminators() throws IOException {
        StringWriter out = new StringWriter();
        RegexWriter writer = new RegexWriter(new Regex("o", true, "0", true), out);
        // Both \r\n and \n terminators are kept, and the last line, which has no terminator, is
        // still filtered by the time close returns.
        writer.write("foo\r\nboo\nzo");
        writer.close();
        assertEquals("f00\r\nb00\nz0", out.toString());
        RegexWriter broken = new RegexWriter(new Regex("(", true, "x", true), new StringWriter());
        try {
            // An invalid pattern reaches the caller as an IOException whose cause is the
            // evaluation failure.
            broken.write("a\n");
            fail();
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof RegularExpressionEvaluationFailedException);
        }
    }
}
