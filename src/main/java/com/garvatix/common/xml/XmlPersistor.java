package com.garvatix.common.xml;

/**
 * Functional blueprint for converting an instance of an object to and from
 * <code>XML</code>.
 * 
 * @param <T>
 *            the type of object which is being converted
 */
public interface XmlPersistor<T> {

    /**
     * Convert an object to <code>XML</code>.
     * 
     * @param object
     *            the object to convert
     * @return the <code>XML</code> representation of the object
     */
    XML toXml(T object);

    /**
     * Populate a new instance of the object with the contents of the given
     * <code>XML</code>.
     * 
     * @param xml
     *            the <code>XML</code> document to extract from
     * @return the newly populated instance of the object
     * @throws InvalidXMLFormatException
     *             if the <code>XML</code> is in an invalid format for the
     *             object
     */
    T fromXml(XML xml) throws InvalidXMLFormatException;

    /**
     * Return the name of the root element that this uses for the XML output.
     */
    String getRootElementName();
}
