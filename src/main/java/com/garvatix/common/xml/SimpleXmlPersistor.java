/*
 * Turns a value into one element whose text is the value's string form, and back again, with a
 * StringPersistor doing the string conversion. newInstance rejects null arguments, so every
 * instance holds a non-null element name and persistor. fromXml checks the element name before it
 * parses the text, and toXml writes that same name, so toXml output passes the name check in
 * fromXml.
 */
package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.StringPersistor;

/**
 * A custom XML persistor template that serializes to one element.
 *
 * @param <T>         the type to serialize
 */
public final class SimpleXmlPersistor<T> implements XmlPersistor<T> {
    /**
     * Creates a <code>SimpleXmlPersistor</code>.
     *
     * @param elementName    the root element name
     * @param stringPersistor  a polymorphic <code>toString</code> and
     *                       <code>valueOf</code> implementation
     * @return a <code>SimpleXmlPersistor</code>
     */
    public static <T> SimpleXmlPersistor<T>
    newInstance(String elementName,
                StringPersistor<T> stringPersistor) {
        CheckParameter.notNull(elementName, "elementName"); //$NON-NLS-1$
        CheckParameter.notNull(stringPersistor, "stringPersistor"); //$NON-NLS-1$
        return new SimpleXmlPersistor<T>(elementName, stringPersistor);
    }

    public T fromXml(XML xml) throws InvalidXMLFormatException {
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        // A name mismatch is reported as the required element being missing, before the text is
        // parsed at all.
        if (!xml.getName().equals(elementName)) {
            throw InvalidXMLFormatException
                .createForMissingRequiredElement(elementName, xml);
        }
        try {
            return stringPersistor.valueOf(xml.getText());
        } 
        catch (IllegalArgumentException e) {
            throw InvalidXMLFormatException
                .createForMalformedElementContent(xml, xml.getText(), xml);
        }
    }
    
    public XML toXml(T toBePersisted) {
        return new XML(elementName)
            .setText(stringPersistor.toString(toBePersisted));
    }

    @Deprecated
    public String getElementName() {
        return elementName;
    }

    /**
     * Returns the same name as the deprecated getElementName; XMLParseUtils.createFromChildElement
     * uses it to find the child to pass to fromXml.
     */
    public String getRootElementName() {
        return elementName;
    }

    private SimpleXmlPersistor(String elementName,
                               StringPersistor<T> stringPersistor) {
        this.elementName = elementName;
        this.stringPersistor = stringPersistor;
    }

    private final String elementName;
    private final StringPersistor<T> stringPersistor;
}
