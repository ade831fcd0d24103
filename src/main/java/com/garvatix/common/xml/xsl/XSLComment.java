package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL comment element wrapper.  
 * 
 */
public class XSLComment extends XSLNodeWithText {

    /**
     * Constructs an instance of the XSL <code>comment</code> element.
     */
    public XSLComment() {
        super("comment");
    }
    
    /**
     * Constructs an instance of the XSL <code>comment</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLComment(final XML xml) {
        super(xml);
    }
    
    /**
     * Constructs an instance of the XSL <code>comment</code> element
     * given the supplied text.
     */
    public XSLComment(final String aString) {
        // The element is built from the plain "comment" name and then given its text; no XML is
        // parsed here.
        super("comment");
        setText(aString);
    }
    
    public String toString() {
        return "Comment: " + getText();
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.COMMENT;
    }
    
    public void initializeValidTypes() {
        // Accepts the same child types as a template body.
        setValidChildren(validTypesForTemplates());
    }
}
