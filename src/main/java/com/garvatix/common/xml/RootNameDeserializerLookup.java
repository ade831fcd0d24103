package com.garvatix.common.xml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A {@link DeserializerLookup} for use with
 * {@link VirtualXmlPersistor#newInstance(String, com.garvatix.common.xml.VirtualXmlPersistor.SerializerLookup, DeserializerLookup)}
 * that uses the root element name of the input XML to determine the
 * appropriate {@link XmlPersistor}. As a result the registered
 * {@link XmlPersistor}s must have distinct XML root element names.
 *
 * @param <T>         a persistor interface
 */
@Immutable
public final class RootNameDeserializerLookup<T>
implements VirtualXmlPersistor.DeserializerLookup<T> {
    
    /**
     * Creates a <code>RootNameDeserializerLookup</code>
     *
     * @param persistors                  a collection of persistors
     * @return                            a <code>RootNameDeserializerLookup</code>
     *                                    instance
     */
    public static <U> RootNameDeserializerLookup<U>
    newInstance(Collection<? extends XmlPersistor<? extends U>> persistors) {
        // Persistors are keyed by root element name. If two share a name, the one later in
        // iteration order replaces the earlier one without any error.
        Map<String, XmlPersistor<? extends U>> map =
            new HashMap<String, XmlPersistor<? extends U>>();
        for (XmlPersistor<? extends U> persistor : persistors) {
            map.put(persistor.getRootElementName(), persistor);
        }
        return new RootNameDeserializerLookup<U>(map);
    }

    public XmlPersistor<? extends T> get(XML xml) {
        // Returns null when no persistor has this root name. VirtualXmlPersistor turns that null
        // into an InvalidXMLFormatException.
        return persistors.get(xml.getName());
    }
    
    private RootNameDeserializerLookup
        (Map<String, XmlPersistor<? extends T>> persistors) {
        // The map is copied so later changes to the caller's map cannot reach this immutable
        // instance.
        this.persistors =
            new HashMap<String, XmlPersistor<? extends T>>(persistors);
    }

    private final Map<String, XmlPersistor<? extends T>> persistors;

}
