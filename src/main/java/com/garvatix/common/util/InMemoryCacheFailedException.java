package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

/**
 * Thrown whenever an entity state is required from the in memory cache and its not found.
 */
public class InMemoryCacheFailedException extends ROException {

	private static final long serialVersionUID = 7577256316865056578L;

	
	/**
	 * Carries a catalog Message; the two-argument form also keeps the underlying cause.
	 */
	public InMemoryCacheFailedException(Message message) {
        super(message);
    }
    
    public InMemoryCacheFailedException(Message message, Throwable cause) {
        super(message, cause);
    }

}
