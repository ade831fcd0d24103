package com.garvatix.common.enumeration;

import com.garvatix.common.exception.RORuntimeException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * This exception class is thrown by the enumeration classes when it's determined that
 * there is no such enumeration; i.e., the provided key is not valid for the given enumeration.
 */
public class InvalidEnumTypeException
	extends RORuntimeException
{
	/**
	 * This is an interim measure to take care of folks who haven't moved over
	 * to the real mechanism for creating these exceptions.
	 */
	private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";
	
	/**
	 * The default constructor for the InvalidEnumTypeException is only here until all the
	 * callers can be fixed up.
	 * 
	 * @deprecated Use a constructor that requires a human-readable message.
	 */
	@Deprecated
	public InvalidEnumTypeException()
	{
		// The message comes from the interim catalog entry with no reason text. Prefer a
		// constructor that takes a Message.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
	}

	/**
	 * The constructor that allows a reason to be set for the InvalidEnumTypeException.  This
	 * constructor is only here until all the callers can be fixed up.
	 * 
	 * @param reason The reason for the constructor of this exception.
	 * 
	 * @deprecated Use a constructor that accepts a human-readable message.
	 */
	@Deprecated
	public InvalidEnumTypeException(String reason)
	{
	    // The reason is not necessarily human-readable text, so it is
	    // inserted into a message.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
	}

	/**
	 * The constructor that allows a reason and cause to be set for the InvalidEnumTypeException.
	 * 
	 * @param reason The reason for the constructor of this exception.
	 * @param cause The cause of this exception.
	 * 
	 * @deprecated Use a constructor that accepts a human-readable message and a cause.
	 */
	@Deprecated
	public InvalidEnumTypeException(String reason, Throwable cause)
	{
        // The reason is not necessarily human-readable text, so it is
        // inserted into a message.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
	}
	
	/**
	 * The constructor that allows a cause to be set for the InvalidEnumTypeException.
	 * 
	 * @param cause The cause of this exception.
	 * 
	 * @deprecated Use a constructor that accepts a human-readable message and a cause.
	 */
	@Deprecated
	public InvalidEnumTypeException(Throwable cause)
	{
		// Same interim message as the no-argument form, but the cause is kept for the stack trace.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
	}

	/**
	 * The constructor that should be used by real callers.
	 * 
	 * @param message A human-readable, localized message describing the exception, including
	 *                the reason for the exception and how to prevent it.
	 */
	public InvalidEnumTypeException(Message message)
	{
		// The Message is passed through unchanged, with no catalog lookup. This is the only path,
		// besides the one below, that avoids the interim key.
		super(message);
	}
	
	/**
	 * The constructor that should be used by real callers.
	 * 
	 * @param message A human-readable, localized message describing the exception, including
	 *                the reason for the exception and how to prevent it.
     * @param cause The cause of this exception.
	 */
	public InvalidEnumTypeException(Message message, Throwable cause)
	{
		// Same as the Message-only form, with the cause kept for the stack trace.
		super(message, cause);
	}
}
