package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import org.jdom.Comment;

/**
 * This class represents an XML comment node
 * 
 *
 */
public class XSLXMLComment extends XSLNodeWithText {

    // ================================================================================
    // constructors
    // ================================================================================

    /**
     * Default constructor, names the element and turns it into a comment
     */

    public XSLXMLComment() {
        super("comment");
        // The String constructor starts here too; the XML constructor copies the given node.
        becomeComment();
    }

    /**
     * Constructs an instance from an XML element.
     * 
     * @param xml
     *                XML element
     */

    public XSLXMLComment(XML xml) {
        super(xml);
    }

    /**
     * Constructs an instance from a string
     * 
     * @param aString
     *                String to set into the node text
     */

    public XSLXMLComment(String aString) {
        // Built as a comment by the no-argument constructor, then given the string as its text.
        this();
        setText(aString);
    }

    // ================================================================================
    // instance methods
    // ================================================================================

    /**
     * Fills the object from an XML element
     * 
     * @param xml
     *                XML format of the element
     */

    public void fromXML(XML xml) {
        // Stores a clone, so this node does not share the Comment with the source element.
        setComment((Comment)xml.getComment().clone());
    }

    // ================================================================================
    // instance methods
    // ================================================================================

    /**
     * Converts the object to an XML element
     * 
     * @return XML format of the element
     */

    public XML toXML() {
        return new XML(getComment(), false);
    }

    /**
     * Converts the object to an XML element
     * 
     * @return XML format of the element
     */

    public XML toVerboseXML() {
        // Verbose output is the same as toXML for a comment.
        return toXML();
    }

    /**
     * Text is read from the Comment, so getText follows whatever setComment last stored.
     */
    public String getText() {
        return getComment().getText();
    }

    /**
     * Returns the node in string format
     * 
     * @return String representation of this node
     */

    public String toString() {
        return "XML Comment: " + getText();
    }

    /**
     * Checks whether this node is an XML comment
     * 
     * @return True if the node is an XML comment
     */

    public boolean isComment() {
        // Reports true for every instance, however it was constructed.
        return true;
    }

    /**
     * Returns the node indicator for this instance
     * 
     * @return Node type indicator
     */

    public XSLNodeType getNodeType() {
        return XSLNodeType.XML_COMMENT;
    }

    /**
     * Sets the valid child node types for this node to those allowed in templates
     */

    public void initializeValidTypes() {
        setValidChildren(validTypesForTemplates());
    }
}
