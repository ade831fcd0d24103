package com.garvatix.common.enumeration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides a factory that returns serializers and deserializers that
 * simply convert an enumeration to and from a string in lower-case. This mechanism
 * is used to provide functionality similar to the old enumeration implementations.
 * 
 * Note that depending on the enumeration, values may not be unique in a lower case
 * comparison, or may not even be valid, e.g. "new-cruft".  In this case, choose a
 * persistor implementation that can use arbitrary strings, such as
 * {@link AbstractPersistor}.
 */
public class LowerCasePersistor<T extends Enum<T>>
    extends AbstractPersistor<T>
{
    /** 
     * Create a new instance.
     * 
     * @param enumType The enumeration class of the enumeration values.
     * @return The new converter.
     */
    public static <T extends Enum<T>> LowerCasePersistor<T> newInstance(Class<T> enumType)
    {
        // There is no null check; a null enumType throws NullPointerException at getEnumConstants
        // in the constructor.
        return new LowerCasePersistor<T>(enumType);
    }
    
    /**
     * Returns the serialization/deserialization map for the enumeration.
     * 
     * @param values The enumeration values.
     * @return The serialization/deserialization map.
     */
    private static <T extends Enum<T>>
    Map<T, String> getSerializationMap(T[] values)
    {
        // The map order does not matter; the superclass copies it into an EnumMap.
        Map<T, String> rv = new HashMap<T, String>();
        for (T value : values) {
            // Lower-cases toString output in the root locale, e.g. WARNING becomes "warning" under
            // any default locale. Two constants whose results collide produce duplicate values,
            // which the superclass contract forbids.
            rv.put(value, value.toString().toLowerCase(Locale.ROOT));
        }
        return rv;
    }
    
    /**
     * Constructor.
     * 
     * This constructor is deprecated; use the constructor that takes a Class instead.
     * 
     * @param values The valid enumeration values.
     */
    @Deprecated
    protected LowerCasePersistor(T[] values)
    {
        // An empty array yields an empty HashMap, which the EnumMap copy in the superclass
        // rejects.
        super(getSerializationMap(values));
    }
    
    /**
     * Constructor.
     * 
     * @param enumType The enumeration class of the enumeration values.
     */
    protected LowerCasePersistor(Class<T> enumType)
    {
        // getEnumConstants covers every constant, so every value of the type gets a string.
        super(getSerializationMap(enumType.getEnumConstants()));
    }
}
