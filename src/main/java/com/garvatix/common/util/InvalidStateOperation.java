/*
 * ROException for an operation not allowed in the current state. Besides the Message constructors,
 * the deprecated ones look up the COMMON_INTERIM catalog entry and pass the reason text as its
 * single token replacement.
 */
package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

public class InvalidStateOperation
    extends ROException
{
    /*
     * Catalog key used by the deprecated constructors that take plain text rather than a
     * Message.
     */
    private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";

    public InvalidStateOperation( Message message )
    {
        super( message );
    }

    public InvalidStateOperation( Message message, Throwable cause )
    {
        super( message, cause );
    }

    @Deprecated
    public InvalidStateOperation()
    {
        // An empty reason is still passed so that getMessage performs token replacement and any
        // ${1} in the entry is replaced by empty text rather than left in place.
        super( MessageCatalog.getMessage( INTERIM_MESSAGE_KEY, "" ) );
    }

    @Deprecated
    public InvalidStateOperation( String reason )
    {
        super( MessageCatalog.getMessage( INTERIM_MESSAGE_KEY, reason ) );
    }

    @Deprecated
    public InvalidStateOperation( String reason, Throwable cause )
    {
        super( MessageCatalog.getMessage( INTERIM_MESSAGE_KEY, reason ), cause);
    }
    
    @Deprecated
    public InvalidStateOperation( Throwable cause )
    {
        super( MessageCatalog.getMessage( INTERIM_MESSAGE_KEY, "" ), cause);
    }
}
