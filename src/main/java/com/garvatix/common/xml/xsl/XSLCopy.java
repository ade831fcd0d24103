package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XSL copy element wrapper.  Note the difference in schema to 'copy-of' element.
 * 
 */
public class XSLCopy extends XSLNode {

    /**
     * Constructs an instance of the XSL <code>copy</code> element.
     */
    public XSLCopy() {
        super("copy");
    }
    
    /**
     * Constructs an instance of the XSL <code>copy</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLCopy(final XML xml) {
        super(xml);
    }
    
    public String toString() {
        return "Copy";
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.COPY;
    }
    
    public void initializeValidTypes() {
        // The result is the template-body types plus attribute. The list is copied first because
        // the list from Arrays.asList has a fixed size, and add would throw.
        List<XSLNodeType> types = new ArrayList<XSLNodeType>(Arrays.asList(validTypesForTemplates()));
        types.add(XSLNodeType.ATTRIBUTE);
        setValidChildren(types.toArray(new XSLNodeType[types.size()]));
    }
}
