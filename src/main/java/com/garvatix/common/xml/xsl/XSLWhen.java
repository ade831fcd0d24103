package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * This class represents a &lt;xsl:when&gt; element
 * 
 *
 */
public class XSLWhen extends XSLNodeWithTest {

    // ================================================================================
    // constructors
    // ================================================================================

    /**
     * Default constructor, just names the element
     */

    public XSLWhen() {
        super("when");
    }

    /**
     * Constructs an instance from an XML element.
     * 
     * @param xml
     *                XML element
     */

    public XSLWhen(XML xml) {
        super(xml);
    }

    // ================================================================================
    // instance methods
    // ================================================================================

    /**
     * Returns the node indicator for this instance
     * 
     * @return Node type indicator
     */

    public XSLNodeType getNodeType() {
        return XSLNodeType.WHEN;
    }

    /**
     * Returns the node in string format
     */

    public String toString() {
        StringBuffer buf = new StringBuffer("When: ");
        // The test is always quoted, so a null test prints as "null" inside the quotes. This is
        // the only entry, so its flag is always true.
        appendValue(buf, "Test", '\"' + getTest() + '\"', true);
        return buf.toString();
    }

    /**
     * Sets the valid child node types for this node to those allowed in templates
     */

    public void initializeValidTypes() {
        // A branch body may hold any child type allowed in a template.
        setValidChildren(validTypesForTemplates());
    }

}
