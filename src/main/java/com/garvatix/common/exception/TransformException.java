package com.garvatix.common.exception;

import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * This exception may be thrown when errors occur during a transform operation.
 */
public class TransformException extends ROException {
    
	/**
	 * Fixed version for serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Create a new TransformException with the given message.
     * @param aMessage  Message for this Exception
     */
    public TransformException(Message aMessage) {
        super(aMessage);
    }

    /**
     * Create a new TransformException with the given message and cause.
     *
     * @param aMessage  Message for this Exception
     * @param aCause  The causing exception
     */
    public TransformException(Message aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
    
    /**
     * Create a Message for this exception.
     * @param sample  Enclosing sample being transformed
     * @param unreplacedTransform  Transformation before aliases replaced
     * @param replacedTransform  Transformation after aliases replaced
     * @param aCause  The causing exception
     */
    protected static Message createTransformErrorMessage(String sample, String unreplacedTransform, String replacedTransform, Throwable aCause) {
        // aCause must be non-null. Arguments go in the order sample, the transform before aliases,
        // the transform after aliases, then the cause's localized message. Reordering them changes
        // what each catalog slot receives.
        return MessageCatalog.getMessage("INVALID_TRANSFORM", sample, unreplacedTransform,replacedTransform, aCause.getLocalizedMessage());
    }
}
