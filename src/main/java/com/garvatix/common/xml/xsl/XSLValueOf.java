package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * This class represents a &lt;xsl:value-of&gt; element
 * 
 *
 */
public class XSLValueOf extends XSLNodeWithSelect {

    // ================================================================================
    // constructors
    // ================================================================================

    /**
     * Default constructor, just names the element
     */

    public XSLValueOf() {
        super("value-of");
    }

    /**
     * Constructs an instance from an XML element.
     * 
     * @param xml
     *                XML element
     */

    public XSLValueOf(XML xml) {
        super(xml);
        // Only an attribute that is present is copied. "yes" in any case turns escaping off, and
        // any other value is stored as "no".
        if (xml.getAttribute("disable-output-escaping") != null)
            setDisableOutputEscaping(xml.getAttribute("disable-output-escaping").equalsIgnoreCase(
                    "yes"));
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
        StringBuffer buf = new StringBuffer("Value of: ");
        // The select is quoted, so a null select prints as "null" between the quotes. The flag is
        // false exactly when the escaping entry follows.
        appendValue(buf, "Select", '\"' + getSelect() + '\"', !isDisableOutputEscaping());
        if (isDisableOutputEscaping())
            appendValue(buf, "Disable output escaping", isDisableOutputEscaping(), true);
        return buf.toString();
    }

    /**
     * Clones the node
     * 
     * @return Cloned copy of the node
     */

    public Object clone() throws CloneNotSupportedException {
        XSLValueOf newElement = (XSLValueOf)super.clone();
        // The flag is written onto the copy explicitly, so the copy always has the attribute as
        // "yes" or "no", even when the original had none.
        newElement.setDisableOutputEscaping(isDisableOutputEscaping());
        return newElement;
    }

    /**
     * Returns the node indicator for this instance
     * 
     * @return Node type indicator
     */

    public XSLNodeType getNodeType() {
        return XSLNodeType.VALUE_OF;
    }

    /**
     * Checks whether output escaping is disabled
     * 
     * @return True if output escaping is disabled
     */

    public boolean isDisableOutputEscaping() {
        // A missing attribute, or any value other than "yes" in any case, means escaping stays on.
        return getAttribute("disable-output-escaping") != null ? getAttribute(
                "disable-output-escaping").equalsIgnoreCase("yes") : false;
    }

    /**
     * Sets whether output escaping is disabled
     * 
     * @param disableOutputEscaping
     *                True if output escaping is to be disabled
     */

    public void setDisableOutputEscaping(boolean disableOutputEscaping) {
        setAttribute("disable-output-escaping", disableOutputEscaping ? "yes" : "no");
    }

}
