package com.garvatix.common.enumeration;

/**
 * Implementations of this interface are used to turn enumeration values
 * into strings and vice versa.
 * 
 * One persistor implementation, {@link LowerCasePersistor},
 * is used to duplicate the behavior of the old properties-file-based enumeration
 * implementation.
 *
 * @param <T> The enumeration type.
 */
public interface Persistor<T extends Enum<T>>
{
    /**
     * Convert an enumeration value type to a string.
     * 
     * @param value The value to convert to a string.
     * 
     * @return The converted string.
     */
    String toString(T value);
    
    /**
     * Convert a string to an enumeration value type.
     * 
     * @param value The string to convert to an enumeration value.
     * 
     * @return The converted enumeration value.
     */
    T valueOf(String value);
}
