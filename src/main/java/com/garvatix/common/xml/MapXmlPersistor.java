package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;

import java.util.Map;

/** Generic persistor for a <code>Map</code>. This class does not support
 *  recursive containers (maps that contain themselves) so if infinite
 *  recursion is a danger use a custom persistor.
 *
 *  <p>The serialized representation of a <code>Map</code> is a root element
 *  with 0 or more nested <code>entry</code> elements. Each <code>entry</code>
 *  element contains a <code>key</code> and <code>value</code> element
 *  where <code>key</code> is the serialized form of the key and
 *  <code>value</code> is the serialized form of the value associated with the
 *  key.
 *  
 */

public class MapXmlPersistor<M extends Map<K, V>, K, V> implements XmlPersistor<M> {
    
    /** Creates a <code>MapXmlPersistor</code> instance.
     *
     * @param rootElementName         the name of the root element when
     *                                serialized
     * @param entryElementName        the name of the <code>entry</code>
     *                                element that describes one
     *                                <code>key</code>-<code>value</code> pair
     *                                in the <code>Map</code>
     * @param keyXmlPersistor         the persistor used to serialize the keys
     *                                of the <code>Map</code>
     * @param valueXmlPersistor       the persistor used to serialize the values
     *                                of the <code>Map</code>
     * @param factory                 a factory that will be called to create
     *                                an empty <code>Map</code> into which
     *                                entries will be inserted when a 
     *                                serialized <code>Map</code> is being
     *                                deserialized.
     * @return                        a <code>MapXmlPersistor</code> instance
     */

    public static <M extends Map<K, V>, K, V> MapXmlPersistor<M, K, V> newInstance
        (String rootElementName,
         String entryElementName,
         XmlPersistor<K> keyXmlPersistor,
         XmlPersistor<V> valueXmlPersistor,
         Factory<M> factory) {
        return new MapXmlPersistor<M, K, V>(rootElementName, entryElementName,
                                            keyXmlPersistor, valueXmlPersistor,
                                            factory);
    }

    public M fromXml(XML xml) throws InvalidXMLFormatException{
        CheckParameter.notNull(xml, "xml"); //$NON-NLS-1$
        // The root name must match exactly. A wrong root is reported as a missing required
        // element, not as bad content.
        if (!(xml.getName().equals(rootElementName))) {
            throw InvalidXMLFormatException
                .createForMissingRequiredElement(rootElementName, xml);
        }

        // The factory runs once per call, so it must return a new, empty map each time. A shared
        // map would collect entries from every call.
        M map = factory.newInstance();
        // Every child must be an entry element. Any other child rejects the whole input instead of
        // being skipped.
        for (XML entryXml : xml.getChildrenRef()) {
            if (!(entryXml.getName().equals(entryElementName))) {
                throw InvalidXMLFormatException
                    .createForMalformedElementContent(xml,
                                                      "An unexpected" //$NON-NLS-1$
                                                      + " child with the name " //$NON-NLS-1$
                                                      + entryXml.getName()
                                                      + " was found.", //$NON-NLS-1$
                                                      xml);
            }
            // Key and value are found by their persistors' root element names, not by position. If
            // both persistors share a root name, the lookup cannot tell key from value. A repeated
            // key keeps the value of the last entry, because Map.put replaces.
            map.put(XMLParseUtils.createFromChildElement(entryXml,
                                                              keyXmlPersistor),
                    XMLParseUtils.createFromChildElement(entryXml,
                                                              valueXmlPersistor));
        }
        return map;
    }

    /** Serializes an instance of <code>M</code> as XML.
     *
     * @param toBePersisted           the instance to serialize
     * @return                        the XML representation
     */
    public XML toXml(M toBePersisted) {
        // An empty map gives a root with no entry children, and fromXml reads that back as an
        // empty map.
        CheckParameter.notNull(toBePersisted, "toBePersisted"); //$NON-NLS-1$
        
        XML rv = new XML(rootElementName);
        // Entries are written in the map's own iteration order; nothing is sorted.
        for (Map.Entry<K, V> entry : toBePersisted.entrySet()) {
            XML entryXml = rv.addChild(entryElementName);
            // The key is written before the value. Reading finds both by name, so their order does
            // not matter to fromXml.
            entryXml.addChild(keyXmlPersistor.toXml(entry.getKey()));
            entryXml.addChild(valueXmlPersistor.toXml(entry.getValue()));
        }
        return rv;
    }

    public String getRootElementName() {
        return rootElementName;
    }

    private MapXmlPersistor(String rootElementName, String entryElementName,
                            XmlPersistor<K> keyXmlPersistor,
                            XmlPersistor<V> valueXmlPersistor,
                            Factory<M> factory) {
        this.rootElementName = rootElementName;
        this.entryElementName = entryElementName;
        this.keyXmlPersistor = keyXmlPersistor;
        this.valueXmlPersistor = valueXmlPersistor;
        this.factory = factory;
    }

    private final String rootElementName;
    private final String entryElementName;
    private final XmlPersistor<K> keyXmlPersistor;
    private final XmlPersistor<V> valueXmlPersistor;
    private final Factory<M> factory;

    /**
     * A factory for creating a <code>Map</code> instance.
     *
     * @param <M>         The <code>Map</code> type
     */
    public static interface Factory<M extends Map<?, ?>> {
        /**
         * Must return a fresh, mutable, empty map on every call.
         */
        M newInstance();
    }
}
