package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL call template element wrapper.  
 * 
 */
public class XSLCallTemplate extends XSLNodeWithName {

    /**
     * Constructs an instance of the XSL <code>call-template</code> element.
     */
    public XSLCallTemplate() {
        super("call-template");
    }
    
    /**
     * Constructs an instance of the XSL <code>call-template</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLCallTemplate(final XML xml) {
        super(xml);
    }
    
    public XSLNodeType getNodeType() {
        return XSLNodeType.CALL_TEMPLATE;
    }
    
    public void initializeValidTypes() {
        // Only with-param and XML comments may appear inside call-template; any other instruction
        // is rejected as a child.
        final XSLNodeType[] types = new XSLNodeType[] { XSLNodeType.WITH_PARAM, XSLNodeType.XML_COMMENT };
        setValidChildren(types);
    }

    public String toString() {
        final StringBuffer buf = new StringBuffer("Call template: ");
        // The template name is the only entry in the summary, so it is passed as the last one.
        appendValue(buf, "Name", getName(), true);
        return buf.toString();
    }
}
