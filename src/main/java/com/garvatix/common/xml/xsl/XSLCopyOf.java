package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL copy of element wrapper.  Note the difference in schema to 'copy' element.
 * 
 */
public class XSLCopyOf extends XSLNodeWithSelect {

    /**
     * Constructs an instance of the XSL <code>copy-of</code> element.
     */
    public XSLCopyOf() {
        super("copy-of");
    }
    
    /**
     * Constructs an instance of the XSL <code>copy-of</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLCopyOf(final XML xml) {
        super(xml);
    }
    
    public XSLNodeType getNodeType() {
        return XSLNodeType.COPY_OF;
    }

    public String toString() {
        final StringBuffer buf = new StringBuffer("Copy of: ");
        // The select value is quoted even when null, so it shows as "null"; it is the only entry,
        // hence the last.
        appendValue(buf, "Select", '"'+getSelect()+'"', true);
        return buf.toString();
    }
}
