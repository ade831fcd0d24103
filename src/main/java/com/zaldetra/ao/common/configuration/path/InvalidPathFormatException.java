package com.zaldetra.ao.common.configuration.path;

import com.garvatix.common.exception.RORuntimeException;
import com.garvatix.common.util.Message;

/**
 * Indicates that an evaluator has some issue with a path's format.
 */
public class InvalidPathFormatException extends RORuntimeException {
    
    /**
     * Creates a new instance of <code>InvalidPathFormatException</code> with
     * the given message but no cause.
     * @param message A <code>Message</code> instance describing the exception reason. This parameter cannot be <code>null</code>.
     */
    public InvalidPathFormatException(Message message) {
	// Unchecked: the evaluator throws it from a private method with no throws clause, so callers
	// are not forced to catch it even where interfaces declare it.
	super(message);
    }

    /**
     * Creates a new instance of <code>InvalidPathFormatException</code> with the given message and
     * cause.
     * @param message A <code>Message</code> instance describing the exception reason. This parameter cannot be <code>null</code>.
     * @param cause The cause of this exception. This parameter cannot be <code>null</code>.
     */
    public InvalidPathFormatException(Message message, Throwable cause) {
	// Used when another exception, such as a NumberFormatException from index parsing, caused the
	// format error.
	super(message, cause);
    }
}
