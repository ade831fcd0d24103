package com.garvatix.common.xml;

import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;

import net.jcip.annotations.Immutable;

/** An {@link XmlPersistor} whose serialization format is determined by a
 *  supplied set of lookup rules. 
 *
 *  This persistor can be useful when implementing a persistor for a simple
 *  hierarchy of polymorphic classess.
 *
 *  <p>This persistor requires two rules to be implemented:
 *    <ul>
 *      <li> a {@link SerializerLookup} that determines which persistor
 *           will be used to serialize an object.
 *      <li> a {@link DeserializerLookup} that determines which persistor
 *           will be used to deserialize an XML element.
 *    </ul>
 *  Each of the registered persistors must have distinct root element names;
 *  however, not all persistors need to be registered in both lookups.
 * 
 * @param <T>     the persisted type
 */
@Immutable
public final class VirtualXmlPersistor<T> implements XmlPersistor<T> {
    
    /**
     * Creates a <code>VirtualXmlPersistor</code>
     *
     * @param rootElementName             the root element name
     * @param serializerLookup            a {@link SerializerLookup}
     * @param deserializerLookup          a {@link DeserializerLookup}
     * @return                            a <code>VirtualXmlPersistor</code>
     */
    public static <U> VirtualXmlPersistor<U> newInstance
        (String rootElementName,
         SerializerLookup<U> serializerLookup,
         DeserializerLookup<U> deserializerLookup) {
        CheckParameter.notNull(rootElementName, "rootElementName"); // $NON-NLS-1$
        CheckParameter.notNull(serializerLookup, "serializerLookup"); // $NON-NLS-1$
        CheckParameter.notNull(deserializerLookup, "deserializerLookup"); // $NON-NLS-1$
        return new VirtualXmlPersistor<U>(rootElementName,
                                          deserializerLookup,
                                          serializerLookup);
    }

    public String getRootElementName() {
        return rootElementName;
    }
    
    public T fromXml(XML xml) throws InvalidXMLFormatException {
        // xml is not checked for null here, unlike in the other persistors.
        if (!xml.getName().equals(getRootElementName())) {
            throw InvalidXMLFormatException
                .createForMissingRequiredElement(getRootElementName(), xml);
        }

        // Only the first child is read; any further children are ignored.
        XML child = xml.getFirstChildRef();
        if (child == null) {
            throw InvalidXMLFormatException
                .createForMissingRequiredElementContent(xml, xml);
        }
        
        // The persistor is chosen by the inner child, not by the wrapper root. A null result means
        // no registered persistor fits. It becomes a format error carrying the child's raw text.
        XmlPersistor<? extends T> persistor = deserializerLookup.get(child);
        if (persistor == null) {
            throw InvalidXMLFormatException
                .createForInvalidFormatWithReason
                    (xml, MESSAGES.failedToLookupDeserializer
                          (child.toRawString()));
        }
        return persistor.fromXml(child);
    }
    
    public XML toXml(T toBePersisted) {
        // Output is always this root wrapping exactly one child from the chosen persistor, which
        // is the shape fromXml expects.
        XML rv = new XML(getRootElementName());
        XmlPersistor<? extends T> persistor =
            serializerLookup.get(toBePersisted);
        // An unregistered value is a caller error, so it throws IllegalArgumentException rather
        // than a format exception. A null value reaches serializerLookup.get first.
        if (persistor == null) {
            throw new IllegalArgumentException
                (MESSAGES.failedToLookupSerializer(toBePersisted.toString()));
        }
        rv.addChild(toXml(persistor, toBePersisted));
        return rv;
    }
    
    /**
     * Receives the child element, not the wrapper root.
     */
    interface DeserializerLookup<U> {
        XmlPersistor<? extends U> get(XML xml);
    }

    /**
     * Returns null when no persistor handles the value.
     */
    interface SerializerLookup<U> {
        XmlPersistor<? extends U> get(U value);
    }

    /**
     * U captures the wildcard type returned by the lookup. Because of erasure the cast does not
     * check anything: a persistor that does not fit the value's real class fails inside toXml with
     * ClassCastException. That exception is rethrown as AssertionError.
     */
    private <U> XML toXml(XmlPersistor<U> serializer, T toBePersisted) {
        assert serializer != null;
        // These assertions run only when assertions are enabled.
        assert toBePersisted != null;            
        try {
            return serializer.toXml((U)toBePersisted);
        }
        catch (ClassCastException e) {
            throw new AssertionError
                ("Persistor mismatch resulted in ClassCastException: " // $NON-NLS-1$
                 + "serializer type=" // $NON-NLS-1$
                 + serializer.getClass().getGenericInterfaces()[0]
                 +", toBePersisted type=" // $NON-NLS-1$
                 + toBePersisted.getClass());
        }
    }
    
    private VirtualXmlPersistor(String rootElementName,
                                DeserializerLookup<T> deserializerLookup,
                                SerializerLookup<T> serializerLookup) {
        this.rootElementName = rootElementName;
        this.serializerLookup = serializerLookup;
        this.deserializerLookup = deserializerLookup;
    }

    private final static XmlMessages MESSAGES =
        MessageFactory.create(XmlMessages.class);
    
    private final String rootElementName;
    private final SerializerLookup<T> serializerLookup;
    private final DeserializerLookup<T> deserializerLookup;
}
