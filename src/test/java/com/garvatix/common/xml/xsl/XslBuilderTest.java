/*
 * Builds an XSL stylesheet as a tree of XSLNode objects, renders it with toXML, and runs it
 * through XSLT with token replacement. Stylesheets are read back from disk with
 * XSLStylesheet.readXSL, edited and written again. The editing rules are checked: which node types
 * may be added, where inserts land, moving and deleting. XSLNodeFactory must choose the right node
 * class for each kind of input. Every node built here passes through node() before it is used.
 */
package com.garvatix.common.xml.xsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.XSLT;
import com.garvatix.common.xml.XmlOutputFormat;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.jdom.Comment;
import org.jdom.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XslBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Calls initializeValidTypes on a new node and hands it back, so nodes can be created and
     * prepared inline.
     */
    private static <T extends XSLNode> T node(T node) {
        node.initializeValidTypes();
        return node;
    }

    /** A stylesheet that greets every name in the document: output, template, for-each, token. */
    static XSLStylesheet greetings() {
        XSLStylesheet stylesheet = node(new XSLStylesheet());
        XSLOutput output = node(new XSLOutput());
        output.setOmitXMLDeclaration(true);
        XSLTemplate template = node(new XSLTemplate());
        template.setMatch("/");
        XSLElement list = node(new XSLElement());
        list.setName("greetings");
        XSLForEach each = node(new XSLForEach());
        each.setSelect("/doc/name");
        XSLSort sort = node(new XSLSort());
        sort.setSelect(".");
        sort.setLanguage("en");
        XSLElement line = node(new XSLElement());
        line.setName("line");
        XSLValueOf name = node(new XSLValueOf());
        name.setSelect(".");
        // The token comes before value-of, so after replacement each line reads the word followed
        // by the name.
        line.addChild(node(new XSLToken("${word}")));
        line.addChild(name);
        each.addChild(sort);
        each.addChild(line);
        list.addChild(node(new XSLXMLComment("generated")));
        list.addChild(each);
        template.addChild(list);
        stylesheet.addChild(template);
        stylesheet.insertNodeIntoPosition(output, 0);
        return stylesheet;
    }

    @Test
    public void builtStylesheetRendersAndTransforms() throws Exception {
        XML rendered = greetings().toXML();
        assertEquals("stylesheet", rendered.getName());
        assertEquals("output", rendered.getChildren()[0].getName());
        String text = rendered.toCompactString();
        // The expected markup is compact output with a space before "/>".
        assertTrue(text, text.contains("<xsl:sort select=\".\" lang=\"en\" />"));
        assertTrue(text, text.contains("<!--generated-->"));
        assertTrue(text, text.contains("<line>${word}<xsl:value-of select=\".\" /></line>"));

        // The sort on '.' with lang en puts document order Cy, Ann into Ann, Cy, and ${word}
        // becomes "Hi " in front of each.
        XSLT xslt = new XSLT(text, Collections.singletonMap("word", "Hi "));
        String result = xslt.transform(XML.read(new StringReader("<doc><name>Cy</name><name>Ann</name></doc>")));
        assertEquals("<greetings><line>Hi Ann</line><line>Hi Cy</line></greetings>", result.trim());
    }

    @Test
    public void readsEditsAndWritesAStylesheetBack() throws Exception {
        File file = folder.newFile("greetings.xsl");
        greetings().toXML().write(file, XmlOutputFormat.PRETTY);
        // The pretty-written file must come back as an XSLStylesheet with its two children: output
        // and template.
        XSLNode read = XSLStylesheet.readXSL(file);
        assertTrue(read instanceof XSLStylesheet);
        assertEquals(2, read.getChildCount());
        XSLTemplate other = node(new XSLTemplate());
        other.setMatch("name");
        other.addChild(node(new XSLText("x")));
        read.addChild(other);
        read.toXML().write(file, XmlOutputFormat.COMPACT);
        XML written = XML.read(file);
        assertEquals(3, written.getChildren().length);
        assertEquals("name", written.getChildren()[2].getAttribute("match"));
        // Path traced: stylesheet child 1 is the template, its child 0 is the greetings element,
        // that element's child 1 is the for-each (after the comment), and the for-each's child 0
        // is the sort.
        assertEquals("en", ((XSLSort) XSLStylesheet.readXSL(file).getChildNodes().get(1).getChildNodes().get(0)
                .getChildNodes().get(1).getChildNodes().get(0)).getLanguage());

        // A hand-written stylesheet with a ${w} tag name, a '>' inside the test attribute and a
        // &#160; reference. All of them must survive readXSL and toXML, so two books produce
        // "many" and "books" joined by a no-break space.
        Files.write(file.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"" + XSLNode.getDefaultNameSpace() + "\">"
                + "<xsl:output omit-xml-declaration=\"yes\"/><xsl:template match=\"/\"><${w}>"
                + "<xsl:if test=\"count(catalog/book) > 1\">many&#160;books</xsl:if></${w}></xsl:template>"
                + "</xsl:stylesheet>").getBytes("UTF-8"));
        XSLT xslt = new XSLT(XSLStylesheet.readXSL(file).toXML().toCompactString(), Collections.singletonMap("w", "out"));
        assertEquals("<out>many\u00A0books</out>", xslt.transform(XML.read(new StringReader("<catalog><book/><book/></catalog>"))).trim());
    }

    @Test
    public void editorOperationsKeepTheRules() throws Exception {
        XSLStylesheet stylesheet = greetings();
        // The stylesheet already has an output, so a second one is refused; a new stylesheet
        // accepts one. value-of is not allowed at the top level.
        assertFalse(stylesheet.canAddNodeType(XSLNodeType.OUTPUT));
        assertTrue(stylesheet.canAddNodeType(XSLNodeType.TEMPLATE));
        assertFalse(stylesheet.canAddNodeType(XSLNodeType.VALUE_OF));
        assertTrue(node(new XSLStylesheet()).canAddNodeType(XSLNodeType.OUTPUT));

        XSLTemplate second = node(new XSLTemplate());
        second.setMatch("second");
        // Inserting at 0 returns 1: the template lands after output, not before it. The children
        // become [output, second, original template], so first is the original template.
        assertEquals(1, stylesheet.insertNodeIntoPosition(second, 0));
        XSLNode first = stylesheet.getChildNodes().get(2);
        // second sits directly below output, so it can move down but not up.
        assertTrue(stylesheet.canMoveDown(second));
        assertFalse(stylesheet.canMoveUp(second));
        // Moving second to index 2 gives [output, first, second], and first ends up at 1.
        assertTrue(stylesheet.moveNodeTo(second, 2));
        assertTrue(stylesheet.getChildNodes().get(1) == first);
        assertTrue(stylesheet.deleteNode(2) == second);
        assertEquals(2, stylesheet.getChildCount());
        XSLTemplate third = node(new XSLTemplate());
        stylesheet.addChild(second);
        stylesheet.addChild(third);
        // With [output, first, second, third], moving first to index 3 puts it last.
        assertTrue(stylesheet.moveNodeTo(first, 3));
        assertEquals(Arrays.asList(stylesheet.getChildNodes().get(0), second, third, first), stylesheet.getChildNodes());
        try {
            // A plain XML node is not an XSLNode and must be rejected with
            // IllegalArgumentException.
            stylesheet.addChild(new XML("plain"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        XSLStylesheet ordered = greetings();
        // Starting from [output, template], the variable lands at 1, between output and template.
        // The new template then lands at 2, after the variable.
        assertEquals(1, ordered.insertNodeIntoPosition(node(new XSLVariable()), 0));
        assertEquals(2, ordered.insertNodeIntoPosition(node(new XSLTemplate()), 0));

        XSLElement literal = node(new XSLElement());
        literal.setName("item");
        // The test expects clone to keep the namespace prefix, and a cloned output with no indent
        // set to render no indent attribute.
        literal.primSetNamespace("p", "urn:p");
        assertEquals("p", ((XSLElement) literal.clone()).primGetNamespacePrefix());
        XSLOutput output = node(new XSLOutput());
        assertEquals(null, ((XSLOutput) output.clone()).toXML().getAttribute("indent"));
    }

    @Test
    public void factoryManufacturesTheMatchingNode() throws Exception {
        String xsl = XSLNode.getDefaultNameSpace();
        // Known xsl names map to their classes. An unknown xsl name and a non-xsl element both
        // fall back to XSLElement. Text containing ${...} becomes XSLToken and other text XSLText;
        // a comment becomes XSLXMLComment and keeps its text.
        assertTrue(XSLNodeFactory.manufacture(new XML("value-of", "xsl", xsl), "xsl") instanceof XSLValueOf);
        assertTrue(XSLNodeFactory.manufacture(new XML("apply-templates", "xsl", xsl), "xsl") instanceof XSLApplyTemplates);
        assertTrue(XSLNodeFactory.manufacture(new XML("no-such-instruction", "xsl", xsl), "xsl") instanceof XSLElement);
        assertTrue(XSLNodeFactory.manufacture(new XML("literal"), "xsl") instanceof XSLElement);
        assertTrue(XSLNodeFactory.manufacture(new Text("${name}")) instanceof XSLToken);
        assertTrue(XSLNodeFactory.manufacture(new Text("plain")) instanceof XSLText);
        XSLNode comment = XSLNodeFactory.manufacture(new Comment("c"));
        assertTrue(comment instanceof XSLXMLComment);
        assertEquals("c", comment.getText());
    }
}
