/*
 * Encodes a collection as one root element whose children are the encoded elements, in the
 * collection's iteration order. Decoding checks the root name, builds an empty collection through
 * the supplied Factory, then decodes each child in document order with the element strategy. The
 * Factory is needed because the language cannot instantiate the type parameter C directly.
 */
package com.garvatix.common.xml;

import com.zaldetra.ao.common.util.DecodeFailedException;
import com.zaldetra.ao.common.util.EncodeFailedException;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.util.Collection;

/**
 * An implementation of XmlEncodingStrategy for persisting a given Collection
 * object.
 * 
 * 
 */

public class CollectionXmlEncodingStrategy<C extends Collection<E>, E>
implements XmlEncodingStrategy<C> {

	public static <C extends Collection<E>, E> CollectionXmlEncodingStrategy<C, E> newInstance(
			String rootElementName,
			XmlEncodingStrategy<E> elementXmlEncodingStrategy,
			Factory<C> factory) {

		CheckParameter.notNull(rootElementName, "rootElementName");
		CheckParameter.notNull(elementXmlEncodingStrategy,
				"elementXmlEncodingStrategy");
		CheckParameter.notNull(factory, "factory");
		return new CollectionXmlEncodingStrategy<C, E>(rootElementName,
				elementXmlEncodingStrategy, factory);
	}

	@SuppressWarnings( { "unchecked" })
	public C decode(XML xml) throws DecodeFailedException {

		CheckParameter.notNull(xml, "xml");
		// Only the root name is checked here; a child the element strategy cannot decode fails the
		// whole decode with its DecodeFailedException.
		if (!xml.getName().equals(rootElementName)) {

			Message message = new Message("", "");
			throw new DecodeFailedException(message);
		}
		// A fresh collection on each call keeps decoded results independent; if the factory
		// returns a Set, equal decoded elements collapse into one.
		C c = factory.newInstance();
		for (XML elementXml : xml.getChildrenRef()) {
			c.add(elementXmlEncodingStrategy.decode(elementXml));
		}
		return c;
	}

	public XML encode(C collection) throws EncodeFailedException {

		CheckParameter.notNull(collection, "collection");
		XML rv = new XML(rootElementName);
		// Child order follows the collection's iterator, so an unordered collection such as a
		// HashSet gives no fixed child order.
		for (E element : collection) {
			rv.addChildRef(elementXmlEncodingStrategy.encode(element));
		}
		return rv;
	}

	public String getRootElementName() {

		return rootElementName;
	}

	private CollectionXmlEncodingStrategy(String rootElementName,
			XmlEncodingStrategy<E> elementXmlEncodingStrategy, Factory<C> factory) {

		this.rootElementName = rootElementName;
		this.elementXmlEncodingStrategy = elementXmlEncodingStrategy;
		this.factory = factory;
	}

	private final String rootElementName;
	private final XmlEncodingStrategy<E> elementXmlEncodingStrategy;
	private final Factory<C> factory;

	/**
	 * A factory for creating instances of collections.
	 * 
	 * It decouples the Java collection instantiation mechanism from the
	 * XmlEncodingStrategy interface.
	 * 
	 * 
	 * @param <C>
	 *            a collection of some type
	 */
	public static interface Factory<C extends Collection<?>> {

		public C newInstance();
	}
}
