package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * This class represents a &lt;xsl:with-param&gt; element
 * 
 *
 */
public class XSLWithParam extends XSLNodeWithNameAndSelect {

    // ================================================================================
    // constructors
    // ================================================================================

    /**
     * Default constructor, just names the element
     */

    public XSLWithParam() {
        super("with-param");
    }

    /**
     * Constructs an instance from an XML element.
     * 
     * @param xml
     *                XML element
     */

    public XSLWithParam(XML xml) {
        super(xml);
    }

    // ================================================================================
    // instance methods
    // ================================================================================

    /**
     * Returns the node in string format
     * 
     * @return String representation of this node
     */

    public String toString() {
        StringBuffer buf = new StringBuffer("With parameter: ");
        // Name is flagged as the final entry only when there is no select. Select is appended even
        // when null, and its flag is always true.
        appendValue(buf, "Name", getName(), getSelect() == null);
        appendValue(buf, "Select", getSelect(), true);
        return buf.toString();
    }

    /**
     * Returns the node indicator for this instance
     * 
     * @return Node type indicator
     */

    public XSLNodeType getNodeType() {
        return XSLNodeType.WITH_PARAM;
    }

    /**
     * Sets the valid child node types for this node to those allowed in templates
     */

    public void initializeValidTypes() {
        // The parameter value may be given as content using any child type allowed in a template.
        setValidChildren(validTypesForTemplates());
    }

}
