package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;

/**
 * XSL element element wrapper.  
 * 
 */
public class XSLElement extends XSLNodeWithNameAndNamespace {
    /**
     * Constructs an instance of the XSL <code>element</code> element.
     */
    public XSLElement() {
        super("element");
        setName("new-element");
    }
    
    /**
     * Constructs an instance of the XSL <code>element</code> element
     * from the supplied XML fragment.  Note that the structure of the XML, if the name is xsl:element,
     * is <code>&lt;xsl:element name="name" namespace="namespace"&gt;</code>
     * 
     * @param xml
     *            XML representation
     */
    public XSLElement(final XML xml) {
        // super receives an xsl:element form built from a copy of xml; the caller's xml is read
        // again below only for its attributes.
        super(convertToVerbose(new XML(xml).removeChild()));
        
        // A genuine xsl:element is skipped here because the conversion already keeps its name and
        // namespace attributes as they are.
        if (!xml.getNamespace().equals("http://www.w3.org/1999/XSL/Transform") || !xml.getName().equals("element")) {
            // Convert any attributes this element may have into xsl:attribute child nodes on this element.
            for (Iterator<Attribute> iter = xml.getElement().getAttributes().iterator(); iter.hasNext();) {
                final Attribute attribute = iter.next();
                addAttribute(attribute);
            }
        }
    }

    /**
     * Add an xsl:attribute node as a child of this element based on the supplied attribute that was used to declare this element. 
     * 
     * @param attribute
     */
    private void addAttribute(final Attribute attribute) {
        final XSLAttribute xslAttribute = new XSLAttribute();
        xslAttribute.setName(attribute.getName());
        if (attribute.getNamespacePrefix()==null) {
            // This attribute has an implied namespace the same as the prefix used to denote xml schema objects.
            xslAttribute.setNamespace(getXslNamespacePrefix(), (attribute.getNamespaceURI()==null) ? "http://www.w3.org/1999/XSL/Transform" : attribute.getNamespaceURI());
        }
        else {
            xslAttribute.setNamespace(attribute.getNamespacePrefix(), (attribute.getNamespaceURI()==null) ? "http://www.w3.org/1999/XSL/Transform" : attribute.getNamespaceURI());
        }
        // The value is always stored as text, even when a text child is also added below.
        xslAttribute.setValue(attribute.getValue());
        // A value containing ">" gets no XSLText child. getValue then falls back to the text
        // stored above, so both paths return the same string.
        if (attribute.getValue().indexOf(">") == -1) {
            xslAttribute.addChild(new XSLText().setText(attribute.getValue()));
        }
        addChild(xslAttribute);
    }
    
    public XML toXML() {

        final XML xml = createValidElement(requiresVerboseRendering());
        
        for (Iterator<XSLNode> iter = getChildNodes().iterator(); iter.hasNext();) {
            final XSLNode child = iter.next();

            if (child instanceof XSLAttribute) { // NOTE: XSLAttribute needs special handling because its children can be complex.
                // A child attribute named "namespace" sets this element's namespace attribute
                // instead of being rendered in its own right.
                if (child.getName().equals("namespace")) {
                    xml.setAttribute("namespace", ((XSLAttribute)child).getValue());
                }
                else if (xml.getNamespace().equals("http://www.w3.org/1999/XSL/Transform")  ||  !((XSLAttribute)child).isValueSimple()  ||  ((XSLAttribute)child).requiresVerboseRendering()  ||  requiresVerboseRendering()) {
                    // This is an XSL element.  We must generate the xsl:attribute child.
                    xml.addChild(child.toVerboseXML());
                }
                else {
                    // A simple attribute on a literal element is written inline; without a prefix
                    // it goes into no namespace.
                    if (child.getNamespacePrefix().equals("")) {
                        xml.setAttribute(child.getName(), ((XSLAttribute)child).getValue());
                    }
                    else {
                        xml.setAttribute(child.getName(), ((XSLAttribute)child).getValue(), child.getNamespacePrefix(), child.getNamespace());
                    }
                }
            }
            else {
                // Non-attribute children render in their own compact form.
                xml.addChild(child.toXML());
            }
        }

        return xml;
    }
    
    public XML toVerboseXML() {
        // Always verbose. Unlike toXML, every attribute child is written as xsl:attribute, except
        // a "name" child under the xsl prefix.
        final XML xml = createValidElement(true);
        
        for (Iterator<XSLNode> iter = getChildNodes().iterator(); iter.hasNext();) {
            final XSLNode child = iter.next();
            
            // There is no else here, so a "namespace" child that sets the namespace is also
            // written out as xsl:attribute below.
            if (child instanceof XSLAttribute  &&  child.getName().equalsIgnoreCase("namespace")  &&  primGetNamespacePrefix().equals("xsl")) {
                // Set the namespace to this value as putting 'namespace' attribute on the element indicates
                // the namespace of the element itself, not its 'name'.
                xml.setNamespace(((XSLAttribute)child).getValue());
            }
            
            if (child instanceof XSLAttribute  &&  child.getName().equalsIgnoreCase("name")  &&  primGetNamespacePrefix().equals("xsl")) {
                // Do not add the name attribute.  We have already added it above. 
            }
            else {
                xml.addChild(child.toVerboseXML());
            }
        }

        return xml;
    }
    
    private XML createValidElement(boolean mustBeVerbose) {
        XML xml  =  null;
        
        // && binds tighter than ||. The xsl:element form is used either when verbose output is
        // required and the namespace is XSLT, or whenever the name contains "{".
        if (mustBeVerbose  &&  primGetNamespace()!=null  &&   primGetNamespace().equals("http://www.w3.org/1999/XSL/Transform") 
                    ||  hasTokenOrXPathForName()) {
            xml = new XML("element");
            if (primGetNamespacePrefix()!=null) {
                xml.setNamespace(primGetNamespacePrefix(), primGetNamespace());
            }
            else {
                xml.setNamespace(primGetNamespace());
            }
            xml.setAttribute("name", super.getQName().toStringRepresentation());
            if (getNamespace()!=null) {
                xml.setAttribute("namespace", getNamespace());
            }
        }
        else {
            xml = new XML(getName());
            if (getNamespace()!=null) {
                if (getNamespacePrefix()!=null) {
                    xml.setNamespace(getNamespacePrefix(), getNamespace());
                }
                else {
                    xml.setNamespace(getNamespace());
                }
            }
            else if (getNamespacePrefix()!=null  &&  !getNamePrefix().equals("")) {
                // A prefix without a namespace is looked up. If it is unknown, the element falls
                // back to xsl:element carrying the qualified name, so no unbound prefix is
                // emitted.
                final String namespace = getNamespace(getNamespacePrefix());
                if (namespace!=null) {
                    xml.setNamespace(getNamespacePrefix(), namespace);
                }
                else {
                    xml.setName("element");
                    xml.setNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
                    xml.setAttribute("name", getQName().toStringRepresentation());
                }
            }
        }
        
        return xml;
    }
    
    private boolean hasTokenOrXPathForName() {
        // A "{" under the xsl prefix means the name is computed at run time, which only the name
        // attribute of xsl:element can express.
        return  primGetNamespacePrefix()!=null  &&  primGetNamespacePrefix().equals("xsl")  &&
                    super.getName().indexOf("{")>-1;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer("Element: ");
        appendValue(buf, null, getName(), getNamespacePrefix().equals("")  &&  (getNamespace()==null  ||  getNamespace().equals("")));
        if (!getNamespacePrefix().equals("")) {
            appendValue(buf, "Prefix", getNamespacePrefix(), getNamespace()==null  ||  getNamespace().equals(""));
        }
        appendValue(buf, "Namespace", getNamespace(), true);
        return buf.toString();
    }

    public XSLNodeType getNodeType() {
        return XSLNodeType.ELEMENT;
    }
    
    public void initializeValidTypes() {
        List<XSLNodeType> types = new ArrayList<XSLNodeType>(Arrays.asList(validTypesForTemplates()));
        types.add(XSLNodeType.ATTRIBUTE);
        setValidChildren(types.toArray(new XSLNodeType[types.size()]));
    }
    
    protected XSLNodeType[] getMustBeFirstTypes() {
        // Attribute children must come first, matching the XSLT rule that attributes are added
        // before any child nodes.
        return new XSLNodeType[] { XSLNodeType.ATTRIBUTE };
    }
    
    private static XML convertToVerbose(XML xml) {
        XML rv;
        
        // An input that is already xsl:element is returned unchanged.
        if (xml.getNamespace().equals("http://www.w3.org/1999/XSL/Transform")  &&  xml.getName().equals("element")  ) {
            rv = xml;
        }
        else {
            rv = new XML("element", "xsl", "http://www.w3.org/1999/XSL/Transform");
            // An empty namespace means none, so no namespace attribute is written.
            if (!xml.getNamespace().equals("")) {
                rv.setAttribute("namespace", xml.getNamespace());
            }
            // For example, prefix "p" and name "item" give the name attribute "p:item".
            QName qName = new QName(xml.getNamespacePrefix(), xml.getName());
            rv.setAttribute("name", qName.toStringRepresentation());
        }
        
        return rv;
    }
}
