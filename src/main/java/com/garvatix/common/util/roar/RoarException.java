package com.garvatix.common.util.roar;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * This class defines the exception thrown when reading Roar.
 *
 */
public class RoarException extends ROException {

    /**
     * Catalog key used by every deprecated constructor; the free-text reason, or an empty string,
     * becomes the argument of this one message.
     */
    private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";
    
    /**
     * Constructs a roar exception with the given message.
     * 
     * @param message The message that describes the exception.
     */
    public RoarException(Message message) {
        super(message);
    }
    
    /**
     * Constructs a roar exception with the given message and cause.
     * 
     * @param message The message that describes the exception.
     * @param cause   The cause.
     */
    public RoarException(Message message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs a RoarException with no detailed message.
     * @deprecated Use {@link #RoarException(com.garvatix.common.util.Message)}.
     */
    @Deprecated
    public RoarException() {
        // No reason is given, so the interim message gets an empty argument.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
    }

    /**
     * Constructs a RoarException with the specified detail message.
     * @param reason the detail message
     * @deprecated Use {@link #RoarException(com.garvatix.common.util.Message)}.
     */
    @Deprecated
    public RoarException(String reason) {
        // The reason is not the message itself; it only fills in the interim catalog message.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
    }

    /**
     * Constructs a RoarException with the specified cause.
     * @param cause the cause.
     * @deprecated Use {@link #RoarException(com.garvatix.common.util.Message, Throwable)}.
     */    
    @Deprecated
    public RoarException(Throwable cause) {
        // The cause is kept, but the message text carries no reason.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
    }

    /**
     * Constructs a RoarException with the specified detail message and cause. 
     * @param reason the detail message
     * @param cause the cause.
     * @deprecated Use {@link #RoarException(com.garvatix.common.util.Message, Throwable)}.
     */
    @Deprecated
    public RoarException(String reason, Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
    }
}
