package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * This class represents a &lt;xsl:text&gt; element
 * 
 *
 */
public class XSLText extends XSLNodeWithText {

    // ================================================================================
    // constructors
    // ================================================================================

    /**
     * Default constructor, just names the element
     */

    public XSLText() {
        super("text");
    }

    /**
     * Constructs an instance from an XML element.
     * 
     * @param xml
     *                XML element in the format of an &lt;xsl:text&gt; element
     */

    public XSLText(XML xml) {
        super(xml);
        // Only an attribute that is present is copied. "yes" in any case turns escaping off, and
        // any other value is stored as "no".
        if (xml.getAttribute("disable-output-escaping") != null)
            setDisableOutputEscaping(xml.getAttribute("disable-output-escaping")
                    .equalsIgnoreCase("yes"));
    }

    /**
     * Constructs an instance with a specified value
     * 
     * @param aString
     *                String to be put into the element
     */
    public XSLText(String aString) {
        super("text");
        setText(aString);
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
        StringBuffer buf = new StringBuffer("Text: ");
        // Shows at most the first 20 characters, so a 25-character text shows its first 20
        // followed by "...". The last flag is false exactly when a second entry is appended below.
        appendValue(buf, null, 
                '\"'
                + getText().substring(0, Math.min(20, getText().length()))
                + (getText().length() > 20 ? "..." : "") + '\"',
                !isDisableOutputEscaping());
        if (isDisableOutputEscaping())
            appendValue(buf, "Disable output escaping", isDisableOutputEscaping(), true);
        return buf.toString();
    }

    /**
     * Returns the node indicator for this instance
     * 
     * @return Node type indicator
     */

    public XSLNodeType getNodeType() {
        return XSLNodeType.TEXT;
    }

    /**
     * Clones the node
     * 
     * @return Cloned copy of the node
     */

    public Object clone() throws CloneNotSupportedException {
        XSLText newElement = (XSLText)super.clone();
        // The flag is written onto the copy explicitly, so the copy always carries the attribute
        // as "yes" or "no", even when the original had none.
        newElement.setDisableOutputEscaping(isDisableOutputEscaping());
        return newElement;
    }

    /**
     * Checks whether output escaping is disabled
     * 
     * @return True if output escaping is disabled
     */

    public boolean isDisableOutputEscaping() {
        // A missing attribute means escaping stays on.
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
        // False writes "no" rather than removing the attribute.
        setAttribute("disable-output-escaping", disableOutputEscaping ? "yes" : "no");
    }

}
