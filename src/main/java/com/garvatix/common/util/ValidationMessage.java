package com.garvatix.common.util;

import net.jcip.annotations.Immutable;

/**
 * A message that can optionally provide details about a validation error.
 * Contains a boolean passed/failed status and can also provide messages on
 * different levels. Especially useful in validation/checkpoint scenarios where
 * client logic is tied to a boolean pass/fail result but a detail message is
 * desired in the case of failure and possibly even success. Note that such a
 * message's detail is often displayed to the user, whereas a longer version
 * may also be logged for administrator or support tracing purpose.
 */
@Immutable
public final class ValidationMessage {
	private final boolean passed;
	/**
	 * Null for PASSED and whenever a null Message is passed in, so every accessor below has to
	 * allow for it.
	 */
	private final Message message;

	/**
	 * Convenience instance representing a passed validation for which no further detail was provided.
	 */
	public static final ValidationMessage PASSED = new ValidationMessage(null, true);

	/**
	 * Construct from pre-constructed Message and success flag.
	 * @param message Message to use as detail reason for validation failure.
	 * @param passedFlag true if validation passed, false otherwise.
	 */
	public ValidationMessage(Message message, boolean passedFlag) {
		// The Message is kept as given, with no copy and no null check.
		this.message = message;
		this.passed = passedFlag;
	}

	/**
	 * Construct from pre-built summary and detail strings plus success flag.
	 * @param summary short sign describing the detail situation.
	 * @param detail text to display as detail reason for validation failure.
	 * @param passedFlag true if validation passed, false otherwise.
	 */
	public ValidationMessage(String summary, String detail, boolean passedFlag) {
		// A Message is built even when both summary and detail are null, so getMessage() is then
		// non-null.
		this.message = new Message(summary, detail);
		this.passed = passedFlag;
	}

	/**
	 * Construct from message catalog message id and success flag.
	 * @param passedFlag true if validation passed, false otherwise.
	 * @param messageKey lookup key for the localized message to display.
	 * @param tokenReplacements replacements for token in message if needed, may be null.
	 */
	public ValidationMessage(boolean passedFlag, String messageKey, String... tokenReplacements) {
		// Only an explicit null array reaches this branch. A call with no replacements passes an
		// empty array and takes the else branch.
		if (tokenReplacements == null) {
			this.message = MessageCatalog.getMessage(messageKey);
		} else {
			this.message = MessageCatalog.getMessage(messageKey,tokenReplacements);
		}
		this.passed = passedFlag;
	}

	/**
	 * Query the pass or fail status of the validation.
	 * @return true if the element being validated passed, false if validation failed for whatever reason.
	 */
	public boolean passed() {
		return passed;
	}

	/**
	 * Query the pass or fail status of the validation.
	 * @return false if the element being validated passed, true if validation failed for whatever reason.
	 */
	public boolean failed() {
		return !passed;
	}

	/** 
	 * Query summary if any was given to the object. Should be a short phrase.
	 * @return a phrase summerizing the situation.
	 */
	public String getSummary() {
		// Gives null rather than an empty string when no Message is held, as in PASSED.
		if (message != null) {
			return message.getSummary();
		} 
		return null;
	}

	/**
	 * Query the detail passed in when the object was constructed, if any.
	 * @return the detail string passed to the constructor, if any.
	 */
	public String getDetail() {
		if (message != null) {
			return message.getDetail();
		} 
		return null;
	}

	/**
	 * May return null, for example for PASSED.
	 */
	public Message getMessage() {
		return message;
	}
}
