/*
 * Exercises the XML wrapper from end to end: reading from a file, a stream and a reader; building,
 * editing and navigating trees; comparing them with diff; writing in three formats and as Fast
 * Infoset; and XPath and XSLT with token replacement. ORDERS is the reference document most tests
 * compare against. diff returns true when two trees differ, so assertFalse(diff) means the trees
 * are equal.
 */
package com.garvatix.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {
    /**
     * The rule gives each test a new temporary directory and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two order elements with ids 1 and 2 and one item each, so index 0 maps to pen and index 1 to
     * ink throughout.
     */
    private static final String ORDERS = "<orders><order id=\"1\"><item>pen</item></order><order id=\"2\"><item>ink</item></order></orders>";

    /**
     * Shorthand for parsing a literal string through the Reader overload.
     */
    private static XML read(String text) throws Exception {
        return XML.read(new StringReader(text));
    }

    @Test
    public void readsFromFileStreamAndReaderAndRejectsMalformedXml() throws Exception {
        // The same bytes are read through all three input paths, and diff must report no
        // difference between any of them.
        File file = folder.newFile("orders.xml");
        Files.write(file.toPath(), ORDERS.getBytes(StandardCharsets.UTF_8));
        XML fromFile = XML.read(file);
        XML fromStream = XML.read(new ByteArrayInputStream(ORDERS.getBytes(StandardCharsets.UTF_8)));
        XML fromReader = read(ORDERS);
        assertEquals(2, fromFile.getChildren("order").length);
        assertFalse(fromFile.diff(fromStream));
        assertFalse(fromStream.diff(fromReader));
        try {
            // An unclosed order element must raise InvalidXMLFormatException rather than yield a
            // partial tree.
            read("<orders><order></orders>");
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
    }

    @Test
    public void externalEntitiesAreNotRead() throws Exception {
        // The DOCTYPE declares an external entity that points at a real file. If the parser
        // resolved it, "top-secret" would appear in the tree. The assertion message prints the
        // serialized tree on failure.
        File secret = folder.newFile("secret.txt");
        Files.write(secret.toPath(), "top-secret".getBytes(StandardCharsets.UTF_8));
        XML xml = read("<!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><r>[&e;]</r>");
        assertFalse(xml.toCompactString(), xml.toCompactString().contains("top-secret"));
    }

    @Test
    public void buildsEditsNavigatesAndDiffs() throws Exception {
        // Rebuilds ORDERS by hand. addChild(String) must return the new child, and setAttribute
        // must return the same element, so the chain ends on item. The integer id 1 must compare
        // equal to the parsed string "1".
        XML orders = new XML("orders");
        orders.addChild("order").setAttribute("id", 1).addChild("item").setText("pen");
        XML second = new XML("order").setAttribute("id", "2");
        second.addChild(new XML("item").setText("ink"));
        orders.addChild(second);
        assertFalse(orders.diff(read(ORDERS)));
        assertEquals("ink", orders.getChildren()[1].getChild("item").getText());
        // getIntAttribute returns the default of 2 because first has no x attribute.
        assertEquals(2, orders.getFirstChild().getIntAttribute("x", 2));
        assertEquals("orders", orders.getChildRef("order").getParentRef().getName());

        // One extra child counts as a difference from either side, and so does one changed
        // attribute value.
        XML longer = read(ORDERS);
        longer.addChild(new XML("order"));
        assertTrue(orders.diff(longer));
        assertTrue(longer.diff(orders));
        XML changed = read(ORDERS);
        changed.getChildRef("order").setAttribute("id", "9");
        assertTrue(orders.diff(changed));
        // Two parses of the same prefixed attribute and its namespace declaration must compare
        // equal.
        String qualified = "<a xmlns:q=\"urn:q\" q:k=\"v\"/>";
        assertFalse(read(qualified).diff(read(qualified)));
        XML token = new XML("token", "xsl", "http://www.w3.org/1999/XSL/Transform").setText("abc");
        assertEquals("abc", new XML("line").addChild(token).getText());
        // Only one of the two order children is removed, leaving the one with id 2.
        orders.removeChild("order");
        assertEquals(1, orders.getChildren().length);
        assertEquals("2", orders.getFirstChild().getAttribute("id"));
    }

    @Test
    public void serializesInEachFormatAndWrites() throws Exception {
        XML xml = read(ORDERS);
        // Compact and raw output contain ORDERS verbatim. Pretty output puts each child on a new
        // line indented by two spaces.
        assertTrue(xml.toCompactString().contains(ORDERS));
        assertTrue(xml.toPrettyString().contains("\n  <order id=\"1\">"));
        assertTrue(xml.toRawString().contains(ORDERS));
        File file = folder.newFile("written.xml");
        // A pretty-written file is read back, and the test expects no difference despite the added
        // indentation.
        xml.write(file, XmlOutputFormat.PRETTY);
        assertFalse(xml.diff(XML.read(file)));
        ByteArrayOutputStream compact = new ByteArrayOutputStream();
        xml.write(compact, XmlOutputFormat.COMPACT);
        assertTrue(compact.toString("UTF-8").contains(ORDERS));
    }

    @Test
    public void fastInfosetRoundTrip() throws Exception {
        // Covers a prefixed namespace, an attribute and an escaped ampersand. ISO-8859-1 maps
        // every byte to one char, so the check tells binary output from text that starts with '<'.
        XML xml = read("<p:doc xmlns:p=\"urn:p\" a=\"1\"><p:x>one</p:x><y>two &amp; three</y></p:doc>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xml.writeFastInfoset(out);
        assertFalse(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("<"));
        XML back = XML.readFastInfoset(new ByteArrayInputStream(out.toByteArray()));
        assertFalse(xml.diff(back));
        assertEquals(xml.toCompactString(), back.toCompactString());
    }

    @Test
    public void xpathSelectsNodesAndTokensAreReplaced() throws Exception {
        XML xml = read(ORDERS);
        // selectNodesByXPath returns matches in document order. selectAllByXPath returns
        // serialized markup. selectByXPath returns null when nothing matches. A malformed
        // expression raises InvalidXPathExpressionException.
        XML[] items = xml.selectNodesByXPath("//item");
        assertEquals(2, items.length);
        assertEquals("ink", items[1].getText());
        assertTrue(xml.selectAllByXPath("//order[@id='2']").contains("<item>ink</item>"));
        assertNull(xml.selectByXPath("//missing"));
        try {
            xml.selectNodesByXPath("//order[");
            fail();
        } catch (InvalidXPathExpressionException expected) {
        }

        // ${id} is replaced from the map before evaluation, and the matches come back under a
        // wrapper whose first child is the item. setTokenReplacementMap returns the XPath itself,
        // so the same instance can be reused with id 1.
        XPath byId = new XPath("//order[@id='${id}']/item", Collections.singletonMap("id", "2"));
        assertEquals("ink", byId.evaluate(xml).getFirstChild().getText());
        assertEquals("pen", byId.setTokenReplacementMap(Collections.singletonMap("id", "1")).evaluate(xml)
                .getFirstChild().getText());
        try {
            // Here the expression stays malformed after replacement (the '[' is never closed), so
            // evaluation must fail with the XPath exception.
            new XPath("//order[@id=${id}", Collections.singletonMap("id", "1")).evaluate(xml);
            fail();
        } catch (InvalidXPathExpressionException expected) {
        }
    }

    @Test
    public void xsltTransformsWithTokens() throws Exception {
        // ${tag} becomes the element name. $[note] fills an attribute value, and a raw '<' there
        // would not parse, so it has to be inserted escaped.
        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put("tag", "names");
        tokens.put("note", "a < b");
        XSLT xslt = new XSLT("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:output omit-xml-declaration=\"yes\"/><xsl:template match=\"/\"><${tag} note=\"$[note]\">"
                + "<xsl:for-each select=\"//item\"><n><xsl:value-of select=\".\"/></n></xsl:for-each></${tag}>"
                + "</xsl:template></xsl:stylesheet>", tokens);
        assertEquals("<names note=\"a &lt; b\"><n>pen</n><n>ink</n></names>", xslt.transform(read(ORDERS)).trim());
        try {
            // An unknown xsl instruction is expected to surface as InvalidXSLTStylesheetException
            // when transform runs.
            new XSLT("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                    + "<xsl:template match=\"/\"><xsl:bogus/></xsl:template></xsl:stylesheet>").transform(read(ORDERS));
            fail();
        } catch (InvalidXSLTStylesheetException expected) {
        }
    }

    @Test
    public void escapedTokenLookupEscapesMarkup() {
        // The lookup escapes both '<' and '&' in the stored value and returns null for an unknown
        // key.
        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put("expr", "x<y & z");
        EscapedXMLTokenReplacementLookupStrategy lookup = new EscapedXMLTokenReplacementLookupStrategy(tokens);
        assertEquals("x&lt;y &amp; z", lookup.getReplacementValue("expr"));
        assertNull(lookup.getReplacementValue("missing"));
    }
}
