package com.zaldetra.ao.common.util;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

/**
 * Signals that EncodingStrategy.decode could not turn an encoded value back into an entity. The
 * Message carries both a summary and a detail text.
 */
public class DecodeFailedException extends ROException
{
    /**
     * Creates a {@link DecodeFailedException} with the given message.
     * @param message The error message to add to this exception, containing a summary and detail message.
     */
    public DecodeFailedException(Message message)
    {
        super(message);
    }

    /**
     * Creates a {@link DecodeFailedException} with the given message and the {@link Throwable} representing the
     * reason for the decoding failure.
     * @param message The message detailing the reason decoding failed.
     * @param cause The cause of the failure.
     */
    public DecodeFailedException(Message message, Throwable cause)
    {
        super(message, cause);
    }
}
