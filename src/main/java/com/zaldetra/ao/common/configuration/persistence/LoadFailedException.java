package com.zaldetra.ao.common.configuration.persistence;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

/**
 * Exception thrown when a persistence strategy fails to load the data from its
 * representation.
 */
public class LoadFailedException extends ROException
{
	/**
	 * Public constructor. This constructor builds the exception with a
	 * {@link Message} only.
	 *
	 * @param message The exception's {@link Message}.
	 */
	public LoadFailedException(Message message)
	{
		// Used when a failure is found by a check rather than by an exception, such as a missing
		// preferences node or a directory URL.
		super(message);
	}

	/**
	 * This constructor creates the exception with a {@link Message} and a
	 * {@link Throwable}.
	 *
	 * @param message The exception's {@link Message}.
	 * @param cause The underlying cause of this exception.
	 */
	public LoadFailedException(Message message, Throwable cause)
	{
		// Used when wrapping an IOException or BackingStoreException, so the original failure
		// stays available.
		super(message, cause);
	}
}
