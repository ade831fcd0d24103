package com.garvatix.common.exception;

import com.garvatix.common.util.Message;

/**
 * Root class for all exceptions thrown by the system to be used for
 * Diagnostics with Messages.
 */
public class RORuntimeException extends RuntimeException {

    /** The Message being wrapped by this exception */
    private Message message;

    /**
     * Create a new RORuntimeException with the given Message.
     * @param message  Message for this exception
     */
    public RORuntimeException(Message message) {
        // The Message is read before anything is stored, so a null Message fails here with
        // NullPointerException.
        super(message.toString());
        this.message = message;
    }

    /**
     * Create a new RORuntimeException with the given message and cause.
     * @param message  Message for this Exception
     * @param cause  The causing exception
     */
    public RORuntimeException(Message message, Throwable cause) {
        // Unchecked twin of ROException: the same Message wrapping, without a throws clause on
        // callers.
        super(message.toString(), cause);
        this.message = message;
    }

    /** Get the summary of this exception. */
    public String getSummary() {
        return message.getSummary();
    }
    
    /** Get the detail of this exception. */
    public String getDetail() {
        return message.getDetail();
    }
    
    /** Get the full message. */
    @Override
	public String getMessage() {
        // Rebuilt from the Message on every call instead of the text captured at construction.
        return message.toString();
    }
    
    
    /**
     * Returns whether this RuntimeException has a cause or not.
     *
     * @return true if this RuntimeException has a cause. False otherwise.
     */
    public boolean hasCause () {
        // True only when a cause was passed in or was set later through initCause.
        return (getCause() != null);
    }       
}
