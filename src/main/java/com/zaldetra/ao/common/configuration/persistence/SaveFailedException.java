package com.zaldetra.ao.common.configuration.persistence;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

/**
 * Raised when a save operation fails.
 */
public class SaveFailedException extends ROException
{
    /**
     * Creates a {@link SaveFailedException} with the given message.
     * @param message The error message to add to this exception, containing a summary and detail message.
     */
    public SaveFailedException(Message message)
    {
        // swapConfigurationFiles raises this form for rename and delete failures. Write failures
        // use the two-argument form so the IOException stays attached as the cause.
        super(message);
    }

    /**
     * Creates a {@link SaveFailedException} with the given message and the {@link Throwable} representing the reason
     * for the save failure.
     * @param message The message detailing the reason the save failed.
     * @param cause The cause of the failure.
     */
    public SaveFailedException(Message message, Throwable cause)
    {
        super(message, cause);
    }
}
