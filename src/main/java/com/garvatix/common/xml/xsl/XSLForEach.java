package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XSL for-each element wrapper.  
 * 
 */
public class XSLForEach extends XSLNodeWithSelect {

    /**
     * Constructs an instance of the XSL <code>for-each</code> element.
     */
    public XSLForEach() {
        super("for-each");
    }
    
    /**
     * Constructs an instance of the XSL <code>for-each</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLForEach(final XML xml) {
        super(xml);
    }

    public String toString() {
        final StringBuffer buf = new StringBuffer("For each: ");
        // The select value is quoted even when null; it is the only entry, hence the last.
        appendValue(buf, "Select", '"'+getSelect()+'"', true);
        return buf.toString();
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.FOR_EACH;
    }
    
    protected XSLNodeType[] getMustBeFirstTypes() {
        // Any sort children must come before the loop body.
        return new XSLNodeType[] { XSLNodeType.SORT };
    }
    
    public void initializeValidTypes() {
        // The result is the template-body types plus sort, copied into a new list because the list
        // from Arrays.asList cannot grow.
        List<XSLNodeType> types = new ArrayList<XSLNodeType>(Arrays.asList(validTypesForTemplates()));
        types.add(XSLNodeType.SORT);
        setValidChildren(types.toArray(new XSLNodeType[types.size()]));
    }
}
