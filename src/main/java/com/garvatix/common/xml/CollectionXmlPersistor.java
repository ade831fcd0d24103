package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;

import java.util.Collection;

/**
 * 
 * An implementation of XMLPersistor for persisting a given Collection object.
 * 
 * 
 */

public class CollectionXmlPersistor<C extends Collection<E>, E> implements
		XmlPersistor<C> {

	/**
	 * Arguments are not checked here, so a null only shows up once fromXml or toXml uses it.
	 */
	public static <C extends Collection<E>, E> CollectionXmlPersistor<C, E> newInstance(
			String rootElementName,
			XmlPersistor<E> elementXmlPersistor,
			Factory<C> factory) {

		return new CollectionXmlPersistor<C, E>(rootElementName,
				elementXmlPersistor, factory);
	}

	@SuppressWarnings("unchecked")
	public C fromXml(XML xml) throws InvalidXMLFormatException {

		CheckParameter.notNull(xml, "xml");
		// A root with another name is reported as a missing required element rather than as
		// malformed content.
		if (!xml.getName().equals(rootElementName)) {

			throw InvalidXMLFormatException.createForMissingRequiredElement(
					rootElementName, xml);
		}
		// A new collection per call. A child that fails to parse aborts the call and no partial
		// collection is returned.
		C c = factory.newInstance();
		for (XML elementXml : xml.getChildrenRef()) {
			c.add(elementXmlPersistor.fromXml(elementXml));
		}
		return c;
	}

	public XML toXml(C toBePersisted) {

		CheckParameter.notNull(toBePersisted, "toBePersisted");
		XML rv = new XML(this.rootElementName);
		// Children follow the collection's iteration order. An empty collection yields an empty
		// root element.
		for (E element : toBePersisted) {
			rv.addChild(this.elementXmlPersistor.toXml(element));
		}
		return rv;
	}

	public String getRootElementName() {

		return this.rootElementName;
	}

	private CollectionXmlPersistor(String rootElementName,
			XmlPersistor<E> elementXmlPersistor, Factory<C> factory) {

		this.rootElementName = rootElementName;
		this.elementXmlPersistor = elementXmlPersistor;
		this.factory = factory;
	}

	private final String rootElementName;
	private final XmlPersistor<E> elementXmlPersistor;
	private final Factory<C> factory;

	/**
	 * A factory for creating instances of collections.
	 * 
	 * It decouples the Java collection instantiation mechanism from the
	 * XmlPersistor interface, because it is not possible to perform
	 * <code>new C()</code> with generics.
	 * 
	 * 
	 * @param <C>
	 *            a collection of some type
	 */
	public static interface Factory<C extends Collection<?>> {
		public C newInstance();
	}
}
