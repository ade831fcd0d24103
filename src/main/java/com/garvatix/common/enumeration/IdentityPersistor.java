package com.garvatix.common.enumeration;

import com.garvatix.common.util.CheckParameter;

import net.jcip.annotations.Immutable;

/**
 * This persistor can work with any Java enumeration.  It uses the enumeration values' names
 * as the strings to convert to.  This has several limitations:
 * 
 * <ul>
 *   <li>
 *     Some strings that are used for serialization have special characters that prevent
 *     them from being used as Java enumeration value names.  In this case, choose a
 *     persistor implementation that can use arbitrary strings, such as 
 *     {@link AbstractPersistor}.
 *   </li>
 *   <li>
 *     Periodically some existing Enum type will change values to support a new feature.
 *     This can lead to incompatibilities with some clients (ones running against the
 *     old version).  If the new values are handled properly, your version-specific
 *     persistor can return something reasonable, especially if it performs transformations
 *     to turn variations into a single an internal standard form.
 *   </li>
 * </ul>
 * 
 * @param <T> The enumeration type being persisted.
 */
@Immutable
public class IdentityPersistor<T extends Enum<T>>
        implements Persistor<T>
{
    /** The enumeration type of the enumeration values being handled. */
    private final Class<T> enumType;
    
    /**
     * Create a new instance.
     * 
     * @param <T> The enumeration type.
     * @param enumType The enumeration class of the enumeration values.
     * @return The new instance.
     */
    public static <T extends Enum<T>> IdentityPersistor<T> newInstance(Class<T> enumType)
    {
        // The null check lives only here. The protected constructor does not repeat it, so
        // subclasses must pass a non-null type themselves.
        CheckParameter.notNull(enumType, "enumType");
        return new IdentityPersistor<T>(enumType);
    }
    
    /**
     * Constructor.
     * 
     * @param enumType The enumeration class of the enumeration values.
     */
    protected IdentityPersistor(Class<T> enumType)
    {
        // No check necessary, enforced by newInstance.
        this.enumType = enumType;
    }
    
    /**
     * Convert an enumeration value type to a string, using enumValue.name().
     * 
     * @param value The enumeration value to convert to a string.
     * 
     * @return value.name().
     */
    public String toString(T value)
    {
        // Uses name rather than toString, so a constant that overrides toString still gives the
        // string that valueOf accepts back. A null value throws NullPointerException.
        return value.name();
    }
    
    /**
     * Convert a string to an enumeration value, using Enum.valueOf().
     * 
     * @param s The string to convert to an enumeration value.
     * 
     * @return The enumeration value.
     */
    public T valueOf(String s)
    {
        // Enum.valueOf matches constant names exactly, including case. An unknown name throws
        // IllegalArgumentException, and a null string throws NullPointerException.
        return Enum.valueOf(enumType, s);
    }
}
