package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.enumeration.IdentityPersistor;
import com.garvatix.common.enumeration.Persistor;
import com.garvatix.common.util.MessageCatalog;

/** Utility methods for conveniently extracting common data from an XML element.
 *
 */
public class XMLParseUtils {

    /** A <code>Factory</code> for creating an object of type T from a
     * <code>String</code>. For example, instances of this interface are
     * useful for extracting an <code>Integer</code> from a
     * <code>String</code>.
     *
     * @param <T> The type of value created  by this factory.
     */
    public interface Factory<T> {

        /** Converts the <code>String</code> text to an
         * instance of <code>T</code>.
         *
         * @param text A <code>String</code> that can be
         *   converted to an instance of <code>T</code>.
         * @exception IllegalArgumentException Thrown if the
         * <code>String</code> cannot be converted.
         * @return The instance of <code>T</code> extracted from the
         * <code>String</code>.
         */
        T create(String text) throws IllegalArgumentException;

    }

    /**
     * Extracts data from a child of the passed in <code>XML</code>
     * and returns an object of type <code>T</code>. In the case of an
     * <code>IllegalArgumentException</code> thrown by the
     * <code>Factory</code>, an
     * <code>InvalidXMLFormatException</code> is thrown.
     *
     * @param <T> The type of value to be extracted from the
     *        <code>String</code>
     * @param xml             the <code>XML</code> containing a data element
     * @param elementName     the name of the child element
     * @param factory         a factory that can generate a <code>T</code>
     *                        instance from a <code>String</code>
     * @return A value of type <code>T</code> representing
     *          the text below the element in the <code>XML</code>.
     * @throws InvalidXMLFormatException if the child element was not found
     *         (see getRequiredChildElement) or the <code>factory</code>
     *         could not create the <code>T</code> instance.
     */
    public static <T> T createFromChildElementText
        (XML xml, String elementName, Factory<T> factory)
        throws InvalidXMLFormatException {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        CheckParameter.nonEmptyString(elementName, "elementName"); //$NON-NLS-1$
        CheckParameter.notNull(factory, "factory"); //$NON-NLS-1$

        // A missing child throws before the factory runs. Empty text is passed to the factory
        // unchanged.
        String elementContent = getChildElementText(xml, elementName);
        try {
            return factory.create(elementContent);
        }
        catch (IllegalArgumentException e) {
            // The error carries the child element, its text and the parent, so the bad value can
            // be located.
            throw InvalidXMLFormatException
                .createForMalformedElementContent
                    (xml.getChild(elementName), elementContent, xml);
        }
    }

    /** Use the two-argument version of this method.
     *  Deserializes an <code>XmlPersistor</code> from the text of
     *  a child of the supplied <code>xml</code>.
     * 
     * @param <T> The type deserialized by the <code>xmlPersistor</code>
     * @param xml           an <code>XML</code> object that has
     *                      a child element
     * @param elementName   the name of the child element (ignored; kept for
     *                      backwards compatibility)
     * @param xmlPersistor  the <code>XmlPersistor</code> used to perform the
     *                      operation
     * @return              an instance of the deserialized data
     */
    @Deprecated
    public static <T> T
    createFromChildElement(XML xml, String elementName,
                           XmlPersistor<T> xmlPersistor)
    throws InvalidXMLFormatException {
        // elementName is otherwise ignored, yet a null value is still rejected.
        CheckParameter.notNull(elementName, "elementName"); //$NON-NLS-1$
        return createFromChildElement(xml, xmlPersistor);
    }

    /** Deserializes an <code>XmlPersistor</code> from a child of the
     *  supplied <code>xml</code>.
     * 
     * @param <T> The type deserialized by the <code>xmlPersistor</code>
     * @param xml           an <code>XML</code> object that has
     *                      a child element
     * @param xmlPersistor  the <code>XmlPersistor</code> used to perform the
     *                      operation
     * @return              an instance of the deserialized data
     */
    public static <T> T
    createFromChildElement(XML xml,
                           XmlPersistor<T> xmlPersistor)
    throws InvalidXMLFormatException {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        CheckParameter.notNull(xmlPersistor, "xmlPersistor"); //$NON-NLS-1$
        
        // The child is found by the persistor's root element name, so the persistor decides which
        // child is read.
        XML element = getRequiredChildElement(xml,
                                              xmlPersistor.getRootElementName());
        // Only IllegalArgumentException is wrapped. An InvalidXMLFormatException thrown by the
        // persistor propagates unchanged.
        try {
            return xmlPersistor.fromXml(element);
        }
        catch (IllegalArgumentException e) {
            throw InvalidXMLFormatException
                .createForMalformedElementContent
                    (xml.getChild(xmlPersistor.getRootElementName()),
                     element.toRawString(), xml);
        }
    }

    /** Deserializes an <code>XmlPersistor</code> from an optional child
     *  of the supplied <code>xml</code>.
     * 
     * @param <T> The type deserialized by the <code>xmlPersistor</code>
     * @param xml           an <code>XML</code>
     * @param xmlPersistor  the <code>XmlPersistor</code> used to perform the
     *                      operation
     * @return              an instance of the deserialized data, or
     *                      <code>null</code> if the child does not exist
     */
    public static <T> T
    createFromOptionalChildElement(XML xml,
                                   XmlPersistor<T> xmlPersistor)
    throws InvalidXMLFormatException {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        CheckParameter.notNull(xmlPersistor, "xmlPersistor"); //$NON-NLS-1$

        T result = null;
        // An absent child returns null. A present but malformed child still throws.
        XML element = xml.getChildRef(xmlPersistor.getRootElementName());
        if (element != null) {
            try {
                result = xmlPersistor.fromXml(element);
            }
            catch (IllegalArgumentException e) {
                throw InvalidXMLFormatException
                    .createForMalformedElementContent
                        (xml.getChild(xmlPersistor.getRootElementName()),
                         element.toRawString(), xml);
            }

        }
        return result;
    }
    
    /** Extract from the text contents of the child element a value
     * from a {@link Persistor}.  
     *
     * @param <T> The type of <code>Enum</code> to be extracted from the
     *        child element
     *
     * @param xml <code>XML</code> containing the <code>enum</code> element.
     * @param enumElementName Element name containing the <code>enum</code>
     * @param persistor a <code>Persistor</code> for the <code>enum</code>
     * @return the <code>enum</code>
     * @exception InvalidXMLFormatException thrown when the supplied
     * <code>xml</code> does not contain <code>enumElementName</code>
     * or its content cannot be read
     */
    public static <T extends Enum<T>>
    T getFromChildElementText
        (XML xml, String enumElementName, Persistor<T> persistor)
        throws InvalidXMLFormatException {
        // A new EnumXmlPersistor is built on each call. A missing child throws before parsing
        // starts.
        return EnumXmlPersistor.newInstance(enumElementName, persistor)
            .fromXml(getRequiredChildElement(xml,enumElementName));
    }

    /** Extract from the text contents of the optional child element a value
     * from a {@link Persistor}.  
     *
     * @param <T> The type of <code>Enum</code> to be extracted from the
     *        optional child element
     *
     * @param xml <code>XML</code> containing the optional child element.
     * @param enumElementName Optional child element name containing the <code>enum</code>
     * @param persistor a <code>Persistor</code> for the <code>enum</code>
     * @return the <code>enum</code>, or <code>null</code> if the element does not exist
     * @exception InvalidXMLFormatException thrown when the content of
     * <code>enumElementName</code> cannot be read
     */
    public static <T extends Enum<T>>
    T getFromOptionalChildElementText
        (XML xml, String enumElementName, Persistor<T> persistor)
        throws InvalidXMLFormatException {

        T result = null;
        XML element = xml.getChildRef(enumElementName);
        if (element != null) {
            // The child is read only when present; an absent child yields null.
            result = EnumXmlPersistor.newInstance(enumElementName, persistor)
                    .fromXml(element);
        }
        return result;
    }    

    /** Extract from the text contents of the child element a value
     * from a Java <code>Enum</code>.  
     *
     * @param <T> The type of <code>Enum</code> to be extracted from the
     *        child element
     *
     * @param xml <code>XML</code> containing the <code>enum</code> element.
     * @param enumElementName Element name containing the <code>enum</code>
     * @param enumType a <code>Class</code> for the <code>enum</code>
     * @return the <code>enum</code>
     * @exception InvalidXMLFormatException thrown when the supplied
     * <code>xml</code> does not contain <code>enumElementName</code>
     * or its content cannot be read
     */
    public static <T extends Enum<T>>
    T getFromChildElementText(XML xml, String enumElementName, Class<T> enumType)
        throws InvalidXMLFormatException {
        // Delegates with a persistor built from enumType.
        return getFromChildElementText
            (xml, enumElementName, IdentityPersistor.newInstance(enumType));
    }

    /** Extract from the elements child node the data contained in the <b>non-empty</b>
     * child node.
     *
     * @param xml The <code>XML</code> from which you would like the text
     *            from a child element.
     * @param requiredElementName The name of the child element whose
     *                            text you would like extracted.
     * @return Returns the child element's text.
     * @exception InvalidXMLFormatException Thrown if the child element
     *                                      identified by
     *                                      <code>requiredElementName</code> is
     *                                      not present or its text is empty.
     */
    public static String getNonEmptyChildElementText(XML xml, String requiredElementName)
        throws InvalidXMLFormatException {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        CheckParameter.nonEmptyString(requiredElementName, "elementName"); //$NON-NLS-1$

        String text = getChildElementText(xml, requiredElementName);     
        // Only zero-length text is rejected; whitespace-only text passes.
        if (text.length() == 0) {
            throw new InvalidXMLFormatException(
                 MessageCatalog.getMessage("XML_MISSING_ELEMENT_CONTENT", //$NON-NLS-1$
                                            requiredElementName,
                                            xml.toPrettyString()));
        }
        return text;
    }
        
    /** Extract from the elements child node the data contained in the child node.
     *
     * @param xml The <code>XML</code> from which you would like the text
     *            from a child element.
     * @param requiredElementName The name of the child element whose
     *                            text you would like extracted.
     * @return Returns the child element's text.
     * @exception InvalidXMLFormatException Thrown if the child element
     *                                      identified by
     *                                      <code>requiredElementName</code> is
     *                                      not present.
     */
    public static String getChildElementText(XML xml, String requiredElementName)
        throws InvalidXMLFormatException {
        // Missing-child errors come from getRequiredChildElement with its message key.
        return getRequiredChildElement(xml, requiredElementName).getText();
    }
    
    /** Extract the optional child element's text.
     *
     * @param xml The <code>XML</code> from which you would like the text
     *            from a child element.
     * @param elementName The name of the child element whose
     *                            text you would like extracted.
     * @return Returns the child element's text or <code>null</code> if
     *         the element does not exist.
     */
    public static String getOptionalChildElementText(XML xml, String elementName) {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        CheckParameter.nonEmptyString(elementName, "elementName"); //$NON-NLS-1$

        String rv;
        // null is returned only when the child is missing, so callers can tell an absent child
        // from an empty one.
        XML childElement = xml.getChildRef(elementName);
        if (childElement == null) {
            rv = null;
        }
        else {
            rv = childElement.getText();            
        }
        return rv;
    }

    /**
     * Get an XML object representing the named child element of the
     * <code>xml</code> argument. This method is similar to
     * {@link XML#getChild}, but has different error handling when the specified
     * child element is not found.
     *
     * @param xml The XML element whose child is to be extracted.
     * @param requiredElementName The name of the child element that is being
     *                            searched for within xml.
     * @return Returns XML element representing the child specified by the
     *         <code>requiredElementName</code> parameter.
     * @throws InvalidXMLFormatException Thrown if the child element
     *                                      identified by
     *                                      <code>requiredElementName</code> is
     *                                      not present.
     */
    public static XML getRequiredChildElement(XML xml, String requiredElementName)
            throws InvalidXMLFormatException {
        // The message includes the whole parent, pretty-printed, which can be long for large
        // documents.
        XML element = xml.getChildRef(requiredElementName);
        if (element == null) {
            throw new InvalidXMLFormatException(
                    MessageCatalog.getMessage("XML_MISSING_REQUIRED_ELEMENT", //$NON-NLS-1$
                                              requiredElementName,
                                              xml.toPrettyString()));
        }
        return element;
    }

    /**
     * Get an XML object representing the named and namespaced child element of
     * the <code>xml</code> argument. This method is similar to
     * {@link #getRequiredChildElement(XML, String)}, but accepts a
     * namespace qualifier.
     *
     * @param xml The XML element whose child is to be extracted.
     * @param requiredElementName The name of the child element that is being
     *                            searched for within xml.
     * @param namespace a namespace qualifier
     * @return Returns XML element representing the child specified by the
     *         <code>requiredElementName</code> parameter.
     * @throws InvalidXMLFormatException Thrown if the child element
     *                                      identified by
     *                                      <code>requiredElementName</code> is
     *                                      not present.
     */
    public static XML
    getRequiredChildElementWithNamespace(XML xml,
                                         String requiredElementName,
                                         String namespace)
        throws InvalidXMLFormatException {
        // This reuses the non-namespaced message key, so the namespace does not appear in the
        // error text.
        XML element = xml.getChildRef(requiredElementName, namespace);
        if (element == null) {
            throw new InvalidXMLFormatException(
                    MessageCatalog.getMessage("XML_MISSING_REQUIRED_ELEMENT", //$NON-NLS-1$
                                              requiredElementName,
                                              xml.toPrettyString()));
        }
        return element;
    }
}
