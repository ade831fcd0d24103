package com.garvatix.common.xml.soap.wsdl;

/**
 * Represents a 'top-level' child element of a particular WSDL document. A
 * top-level child can either be supplied directly by the WSDL, or can be
 * expected as a part of SOAP response document.
 * 
 */
public class TopLevelChild {
    /**
     * All four fields are final and set only by the package-private constructor, so an instance
     * never changes after creation.
     */
    private final String elementName;
    private final String elementNamespace;
    private final String documentation;
    private final boolean isRequired;

    /**
     * Constructs an instance of this class with the given values.
     * 
     * @param elementName
     *            name of the element
     * @param elementNamespace
     *            namespace of the element
     * @param documentation
     *            documentation of the element
     * @param isRequired
     *            <code>true</code> if the element is required, otherwise
     *            <code>false</code>
     */
    TopLevelChild(String elementName, String elementNamespace, String documentation, boolean isRequired) {
        // No argument is checked: any of the strings may be null, and the getters return them
        // exactly as given.
        this.elementName = elementName;
        this.elementNamespace = elementNamespace;
        this.documentation = documentation;
        this.isRequired = isRequired;
    }

    /**
     * Return the name of the element.
     * 
     * @return element name
     */
    public String getElementName() {
        return elementName;
    }

    /**
     * Return the namespace of the element.
     * 
     * @return element namespace
     */
    public String getElementNamespace() {
        return elementNamespace;
    }

    /**
     * Return the documentation of the element.
     * 
     * @return element documentation
     */
    public String getDocumentation() {
        return documentation;
    }

    /**
     * Indicates if the element is required or not.
     * 
     * @return <code>true</code> if the element is required, otherwise
     *         <code>false</code>
     */
    public boolean isRequired() {
        return isRequired;
    }
}
