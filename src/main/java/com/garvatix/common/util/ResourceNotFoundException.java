/*
 * Signals that a resource could not be loaded, built from a catalog message with an optional
 * cause.
 */
package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

/**
 * An exception class that indicates a failure to load a resource.
 *
 */
public class ResourceNotFoundException extends ROException {

	private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";

	public ResourceNotFoundException(Message message) {

		super(message);
	}

	public ResourceNotFoundException(Message message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * The deprecated constructors wrap a free-text reason in the COMMON_INTERIM catalog message;
	 * the forms without a reason pass an empty string.
	 */
	@Deprecated
	public ResourceNotFoundException() {
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
	}

	@Deprecated
	public ResourceNotFoundException(String reason) {	
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
	}

	@Deprecated
	public ResourceNotFoundException(String reason, Throwable cause) {
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
	}
	
	@Deprecated
	public ResourceNotFoundException(Throwable cause) {
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
	}
}
