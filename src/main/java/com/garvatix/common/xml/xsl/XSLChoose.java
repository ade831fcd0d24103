package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL choose element wrapper.  
 * 
 */
public class XSLChoose extends XSLNode {

    /**
     * Constructs an instance of the XSL <code>choose</code> element.
     */
    public XSLChoose() {
        super("choose");
    }
    
    /**
     * Constructs an instance of the XSL <code>choose</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLChoose(final XML xml) {
        super(xml);
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.CHOOSE;
    }
    
    public void initializeValidTypes() {
        // Only when, otherwise and XML comments may be children.
        final XSLNodeType[] types = new XSLNodeType[] { XSLNodeType.WHEN, XSLNodeType.OTHERWISE, XSLNodeType.XML_COMMENT };
        setValidChildren(types);
    }
    
    protected XSLNodeType[] getMustBeFirstTypes() {
        // when is the only must-be-first type, so when children go ahead of otherwise.
        return new XSLNodeType[] { XSLNodeType.WHEN };
    }

    public String toString() {
        return "Choose";
    }
}
