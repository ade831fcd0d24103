package com.garvatix.common.enumeration;

import com.garvatix.common.util.CheckParameter;
import com.zaldetra.utilities.Collections;

import java.util.EnumMap;
import java.util.Map;

/**
 * Abstract base class for persistors that use a map to determine the mapping between Enum
 * values and strings.
 */
public abstract class AbstractPersistor<T extends Enum<T>>
        implements Persistor<T>
{
    /** The map used to map from Java Enum instances to strings. */
    private final Map<T, String> serializationMap;
    
    /** The map used to map from strings to Java Enum instances. */
    private final Map<String, T> deserializationMap;
    
    /**
     * Constructor.
     * 
     * Note that the serialization map is defensively copied.
     * 
     * @param serializationMap The non-null map used to determine the mapping between Enum
     *        values and strings. This map must be non-null, must not have any null elements,
     *        and the map values must be unique; otherwise an exception will be thrown.
     */
    protected AbstractPersistor(Map<T,String> serializationMap)
    {
        CheckParameter.notNull(serializationMap, "serializationMap");
        CheckParameter.noNullElements(serializationMap.values(), "serializationMap values");
        // The copy fails on an empty map that is not itself an EnumMap, and on any null key, so a
        // persistor always covers at least one constant.
        this.serializationMap = new EnumMap<T,String>(serializationMap);
        // The reverse map is built from the caller's map rather than the copy, so both rest on the
        // same entries at construction time.
        deserializationMap = Collections.invertedMap(serializationMap);
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString(T value)
    {
        CheckParameter.notNull(value, "value");
        // Returns null for a constant with no entry in the map; for example, State.UNINITIALIZED
        // through StatePersistor.
        return serializationMap.get(value);
    }

    /**
     * {@inheritDoc}
     */
    public T valueOf(String value)
    {
        CheckParameter.notNull(value, "value");
        // Unlike toString, an unmapped string never yields null. It throws
        // IllegalArgumentException with the string as its message.
        T rv = deserializationMap.get(value);
        if (rv == null) {
            throw new IllegalArgumentException(value);
        }
        return rv;
    }
}
