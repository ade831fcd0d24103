/*
 * Signals a request for an algorithm the service cannot build a cipher for;
 * DefaultEncryptionService raises it for anything other than AES and DESede.
 */
package com.garvatix.common.encryption;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

public class UnsupportedAlgorithmException extends ROException {
	private static final long serialVersionUID = 1724703046042834802L;

	public UnsupportedAlgorithmException(Message message) {
		super(message);
	}
	
	public UnsupportedAlgorithmException(Message message, Throwable cause) {
		super(message, cause);
	}
}
