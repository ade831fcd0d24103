package com.garvatix.common.util;

/**
 * Interface implemented by identifier classes.
 */
@Deprecated
public interface Identifier
{
    /**
     * Returns the string representation of the identifier.
     */
    public String toStringRepresentation();
}
