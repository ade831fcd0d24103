package com.garvatix.common.exception;

import com.garvatix.common.util.Message;

/**
 * Root class for all exceptions thrown by the system to be used for
 * Diagnostics with Messages.
 */
public class ROException extends Exception {

    /** The Message being wrapped by this exception */
    private Message message;

    /**
     * Create a new ROException with the given Message.
     * @param message  Message for this exception
     */
    public ROException(Message message) {
        // The Message is read before anything is stored, so a null Message fails here with
        // NullPointerException.
        super(message.toString());
        this.message = message;
    }

    /**
     * Create a new ROException with the given Message and causing exception.
     * @param message         Message for this Exception
     * @param cause  The causing exception
     */
    public ROException(Message message, Throwable cause) {
        super(message.toString(), cause);
        this.message = message;
    }

    /** Get the summary of this exception. */
    public String getSummary() {
        // Summary and detail come from the wrapped Message, not from the text passed to the
        // superclass.
        return message.getSummary();
    }
    
    /** Get the detail of this exception. */
    public String getDetail() {
        return message.getDetail();
    }
    
    /** Get the full message. */
    @Override
	public String getMessage() {
        // Rebuilt from the Message on every call instead of returning the text captured by the
        // superclass at construction.
        return message.toString();
    }
    
    /**
     * Returns whether this Exception has a cause or not.
     *
     * @return true if this Exception has a cause. False otherwise.
     */
    public boolean hasCause () {
        return (getCause() != null);
    }
              
}
