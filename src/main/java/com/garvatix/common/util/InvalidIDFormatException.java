/*
 * ROException raised with a catalog Message, optionally with the Throwable that caused it.
 */
package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

public class InvalidIDFormatException
    extends ROException
{
    public InvalidIDFormatException( Message message )
    {
        super( message );
    }

    public InvalidIDFormatException( Message message, Throwable cause )
    {
        super( message, cause );
    }
}
