package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL custom element wrapper.  Note 'custom' does not actually exist in XSL schema.
 * 
 */
public class XSLCustom extends XSLNodeWithText {
    
    /**
     * Constructs an instance of the XSL <code>custom</code> element.
     */
    public XSLCustom() {
        // There is no initializeValidTypes override here, so the child rules are those of
        // XSLNodeWithText.
        super("custom");
    }

    /**
     * Constructs an instance of the XSL <code>custom</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLCustom(final XML xml) {
        super(xml);
    }

    public String toString() {
        return "Custom";
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.CUSTOM;
    }
}
