package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL if element wrapper.  
 * 
 */
public class XSLIf extends XSLNodeWithTest {

    /**
     * Constructs an instance of the XSL <code>if</code> element.
     */
    public XSLIf() {
        super("if");
    }
    
    /**
     * Constructs an instance of the XSL <code>if</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLIf(final XML xml) {
        super(xml);
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.IF;
    }
    
    public String toString() {
        final StringBuffer buf = new StringBuffer("If: ");
        // The test value is quoted even when null, so it shows as "null".
        appendValue(buf, "Test", '"'+getTest()+'"', true);
        return buf.toString();
    }
    
    public void initializeValidTypes() {
        // Same children as a template body; unlike for-each, no must-be-first types are declared
        // here.
        setValidChildren(validTypesForTemplates());
    }

}
