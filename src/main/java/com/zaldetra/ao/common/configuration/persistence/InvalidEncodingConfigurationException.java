package com.zaldetra.ao.common.configuration.persistence;

import com.garvatix.common.exception.RORuntimeException;
import com.garvatix.common.util.Message;

/**
 * Thrown when a {@link ConfigurationXmlEncodingStrategy} implementation
 * encounters invalid encoding configuration settings.
 */
public class InvalidEncodingConfigurationException extends RORuntimeException
{
	/**
	 * Public constructor. Builds the exception with a {@link Message} only.
	 *
	 * @param message The exception's {@link Message}.
	 */
	public InvalidEncodingConfigurationException(Message message)
	{
		// Used when invalid settings are found by checks and there is no underlying exception to
		// keep.
		super(message);
	}

	/**
	 * Public constructor. Builds the exception with a {@link Message} and the
	 * underlying cause.
	 *
	 * @param message The exception's {@link Message}.
	 * @param cause The underlying cause of this exception.
	 */
	public InvalidEncodingConfigurationException(Message message, Throwable cause)
	{
		// Keeps the original failure as the cause, so it stays visible alongside the message.
		super(message, cause);
	}
}
