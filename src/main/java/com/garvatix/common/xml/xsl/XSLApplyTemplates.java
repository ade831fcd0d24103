package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL apply templates element wrapper.  
 * 
 */
public class XSLApplyTemplates extends XSLNodeWithSelect {

    /**
     * Constructs an instance of the XSL <code>apply-templates</code> element.
     */
    public XSLApplyTemplates() {
        super("apply-templates");
    }
    
    /**
     * Constructs an instance of the XSL <code>apply-templates</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLApplyTemplates(final XML xml) {
        super(xml);
        // The mode is applied only when the attribute is present; without one, setMode is never
        // called.
        if (xml.getAttribute("mode") != null) {
            setMode(xml.getAttribute("mode"));
        }
    }
    
    public XSLNodeType getNodeType() {
        return XSLNodeType.APPLY_TEMPLATES;
    }
    
    public String toString() {
        final StringBuffer buf = new StringBuffer("Apply templates: ");
        // The last argument is true only when no Mode entry follows. The select value is quoted
        // even when null, so it shows as "null".
        appendValue(buf, "Select", '"'+getSelect()+'"', getMode()==null);
        appendValue(buf, "Mode", getMode(), true);
        return buf.toString();
    }
    
    public void initializeValidTypes() {
        // Only with-param, sort and XML comments may be children; with-param and sort are also
        // listed as must-be-first below.
        final XSLNodeType[] types = new XSLNodeType[] { XSLNodeType.WITH_PARAM, XSLNodeType.SORT,
                XSLNodeType.XML_COMMENT };
        setValidChildren(types);
    }
    
    protected XSLNodeType[] getMustBeFirstTypes() {
        return new XSLNodeType[] { XSLNodeType.WITH_PARAM, XSLNodeType.SORT };
    }
    
    /**
     * Returns the value of the <code>mode</code> attribute of the XSL <code>apply-templates</code> element.
     */
    public String getMode() {
        return getAttribute("mode");
    }
    
    /**
     * Sets the value of the <code>mode</code> attribute of the XSL <code>apply-templates</code> element.
     * 
     * @param aMode optional; can be <code>null</code>
     */
    public void setMode(String aMode) {
        setAttribute("mode", aMode);
    }
}
