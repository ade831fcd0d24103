package com.zaldetra.ao.common.util;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

/**
 * Signals that EncodingStrategy.encode could not produce the encoded form of an entity. The
 * Message carries both a summary and a detail text.
 */
public class EncodeFailedException extends ROException
{
    /**
     * Creates a {@link EncodeFailedException} with the given message.
     * @param message The error message to add to this exception, containing a summary and detail message.
     */
    public EncodeFailedException(Message message)
    {
        super(message);
    }

    /**
     * Creates a {@link EncodeFailedException} with the given message and the {@link Throwable} representing the
     * reason for the encoding failure.
     * @param message The message detailing the reason encoding failed.
     * @param cause The cause of the failure.
     */
    public EncodeFailedException(Message message, Throwable cause)
    {
        super(message, cause);
    }
}
