/*
 * Signals that a cipher could not be built or initialized, carrying a catalog Message and, through
 * the second constructor, the cause.
 */
package com.garvatix.common.encryption;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

public class CipherGenerationFailureException extends ROException {
	public CipherGenerationFailureException(Message message) {
		super(message);
	}
	
	public CipherGenerationFailureException(Message message, Throwable cause) {
		super(message, cause);
	}
}
