/*
 * Checks that XML.readWithTokens, given true, accepts markup with ${...} placeholders in tag
 * names, which strict XML rejects, and still returns a usable tree.
 */
package com.garvatix.common.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ReadWithTokensTest {
    @Test
    public void tokenTagsFallBackToTheLenientParser() throws Exception {
        // The prolog and the comment add no children, so root has three. The ${tag} element is
        // expected back as an element named "element", with the placeholder kept in its name
        // attribute.
        String text = "<?xml version=\"1.0\"?><!-- c --><root xmlns:x=\"urn:x\" a=\"1\"><${tag} b=\"&amp;\">v</${tag}>"
                + "<leaf/><c><![CDATA[<raw>]]></c></root>";
        XML xml = XML.readWithTokens(new ByteArrayInputStream(text.getBytes("UTF-8")), true);
        assertEquals("root", xml.getName());
        assertEquals("1", xml.getAttribute("a"));
        XML[] children = xml.getChildren();
        assertEquals(3, children.length);
        assertEquals("element", children[0].getName());
        assertEquals("${tag}", children[0].getAttribute("name"));
        assertEquals("&", children[0].getAttribute("b"));
        assertEquals("v", children[0].getText());
        assertEquals("leaf", children[1].getName());
        assertEquals("<raw>", children[2].getText());

        // A second document: a '>' inside an attribute value must not end the tag, and the
        // character references &#160; and &#x41; are expected to become a no-break space and 'A'.
        text = "<r><${t}/><p test=\"$n > 1\" b=\"2\">x</p><q>a&#160;b&#x41;</q></r>";
        children = XML.readWithTokens(new ByteArrayInputStream(text.getBytes("UTF-8")), true).getChildren();
        assertEquals("$n > 1", children[1].getAttribute("test"));
        assertEquals("2", children[1].getAttribute("b"));
        assertEquals("x", children[1].getText());
        assertEquals("a\u00A0bA", children[2].getText());
    }
}
