package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.Iterator;

/**
 * XSL attribute element wrapper.  
 * 
 */
public class XSLAttribute extends XSLNodeWithNameAndNamespace {

    /**
     * Constructs an instance of the XSL <code>attribute</code> element.
     */
    public XSLAttribute() {
        super("attribute");
        // A new attribute starts with the placeholder name "new-attribute", so it always has a
        // name.
        setName("new-attribute");
    }
    
    /**
     * Constructs an instance of the XSL <code>attribute</code> element
     * from the supplied XML fragment.  Note that the structure 
     * of the XML, if the name is xsl:attribute, is <code>&lt;xsl:attribute name="name" namespace="namespace"&gt;value&lt;/xsl:attribute&gt;</code>
     * 
     * @param xml
     *            XML representation
     */
    public XSLAttribute(final XML xml) {
        super(xml);
    }

    /**
     * Indicates whether the value is empty or a single text child.
     */
    public boolean isValueSimple() {
        // && binds tighter than ||, so this is true for no children, or for exactly one child that
        // is an XSLText.
        return getChildNodes().size() == 0 ||  getChildNodes().size() == 1  &&  getChildNodes().elementAt(0) instanceof XSLText;
    }
    
    
    public XML toVerboseXML() {
        final XML xml = new XML("attribute", "xsl", "http://www.w3.org/1999/XSL/Transform");
        xml.setAttribute("name", getQName().toStringRepresentation());
        if (getNamespace()!=null) {
            xml.setAttribute("namespace", getNamespace());
        }

        if (isValueSimple()) {
            // The simple value is written out as a single new text child built from getValue.
            xml.addChild(new XSLText().setText(getValue()));
        }
        else {
            for(Iterator<XSLNode> iter = getChildNodes().iterator(); iter.hasNext();) {
                final XSLNode child = iter.next();
                
                // The skip applies only when this node's raw prefix is "xsl"; under any other
                // prefix, a child named "name" is written out like the rest.
                if (child instanceof XSLAttribute  &&  child.getName().equalsIgnoreCase("name")  &&  primGetNamespacePrefix().equals("xsl")) {
                    // Do not add the name attribute.  We have already added it above. 
                }
                else {
                    xml.addChild(child.toVerboseXML());
                }
            }
        }
        
        return xml;
    }
    
    
    public String toString() {
        final StringBuffer buf = new StringBuffer("Attribute: ");
        appendValue(buf, null, getName(), getNamespacePrefix().equals("")  &&  (getNamespace()==null  ||  getNamespace().equals("")));
        if (!getNamespacePrefix().equals("")) {
            appendValue(buf, "Prefix", getNamespacePrefix(), getNamespace()==null  ||  getNamespace().equals(""));
        }
        appendValue(buf, "Namespace", getNamespace(), true);
        return buf.toString();
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.ATTRIBUTE;
    }
    
    public void initializeValidTypes() {
        setValidChildren(new XSLNodeType[] { 
            XSLNodeType.TEXT,
            XSLNodeType.FOR_EACH,
            XSLNodeType.CHOOSE,
            XSLNodeType.IF,
            XSLNodeType.CALL_TEMPLATE,
            XSLNodeType.APPLY_TEMPLATES,
            XSLNodeType.VARIABLE,
            XSLNodeType.TOKEN,
            XSLNodeType.COPY_OF,
            XSLNodeType.VALUE_OF
        });
    }
    
    /**
     * Returns the text child of this attribute.  If there is not one then null
     * is returned as there is no guarantee that a child will exist or that it
     * will be a <code>XSLText</code> element.
     * 
     * @return text or <code>null</code>
     */
    public XSLText getTextValue() {
        // With no children, or with a first child that is not an XSLText, the result is null.
        final Object textElement = getChildNodes().isEmpty() ? null : getChildNodes().firstElement();
        return textElement instanceof XSLText  ? (XSLText)textElement  : null;
    }
    
    /**
     * Retrieves the value of this node.
     * 
     * @return String; can be <code>null</code>
     */
    public String getValue() {
        // A single text child wins; with no children, or with complex children, the node's own
        // text set by setValue is returned.
        return isValueSimple() && getChildNodes().size() > 0  ?  ((XSLText)getChildNodes().firstElement()).getText()  :  getText();
    }
    
    /**
     * Set the value of the <code>XSLAttribute</code> element.
     * 
     * @param aValue  optional; can be <code>null</code>
     */
    public void setValue(final String aValue) {
        // The value is stored as this node's text, not as a child, so an existing XSLText child
        // still takes precedence in getValue.
        setText(aValue);
    }
}
