package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.enumeration.Persistor;

import net.jcip.annotations.ThreadSafe;

/**
 * An implementation of the XmlPersistor interface that is _designed_ for
 * enumeration types.
 * 
 * 
 * @param <T>
 *            the type of enumeration to persist (required)
 */
@ThreadSafe
public class EnumXmlPersistor<T extends Enum<T>> implements XmlPersistor<T> {

	/**
	 * Get a new instance of an EnumXmlPersistor.
	 * 
	 * @param elementName
	 *            the name of the XML element which will contain the
	 *            serialization (required, non-empty)
	 * 
	 * @param persistor
	 *            a persistor for converting from and to XML element text (required,
	 *            non-null)
	 * @param <T>
	 *            the type of object being persisted by the XmlPersistor
	 * @return an XmlPersistor for doing the specified serialization between java
	 *         objects of type T and XML
	 */
	public static <T extends Enum<T>> EnumXmlPersistor<T> newInstance(
			String elementName,
			Persistor<T> persistor) {

		// The name must be non-empty. fromXml accepts only elements with exactly this name.
		CheckParameter.nonEmptyString(elementName, "elementName");
		CheckParameter.notNull(elementName, "elementName");
		CheckParameter.notNull(persistor, "persistor");

		return new EnumXmlPersistor<T>(elementName, persistor);
	}

	public T fromXml(XML xml) throws InvalidXMLFormatException {

		CheckParameter.notNull(xml, "xml");

		// An element with another name is reported as a missing required element.
		if (!xml.getName().equals(this.elementName)) {

			throw InvalidXMLFormatException.createForMissingRequiredElement(
					this.elementName, xml);
		}

		try {

			// The persistor turns text into a constant. An IllegalArgumentException from it, for
			// example on unknown text, is reported as malformed content, with the element passed
			// as both element and document.
			return this.persistor.valueOf(xml.getText());
		} catch (IllegalArgumentException ex) {

			throw InvalidXMLFormatException.createForMalformedElementContent(
					xml, xml.getText(), xml);
		}
	}

	public XML toXml(T toBePersisted) {

		CheckParameter.notNull(toBePersisted, "toBePersisted");

		// Writes one element whose text is the persistor's string form, which fromXml reads back
		// through valueOf.
		return new XML(this.elementName).setText(this.persistor
				.toString(toBePersisted));
	}

	public String getElementName() {
	 return this.elementName;
	}
	
	/**
	 * The root element is the single element holding the value.
	 */
	public String getRootElementName() {

		return getElementName();
	}

	private EnumXmlPersistor(String elementName, Persistor<T> persistor) {
		this.elementName = elementName;
		this.persistor = persistor;
	}

	private final String elementName;
	private final Persistor<T> persistor;
}
