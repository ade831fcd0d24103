package com.garvatix.common.enumeration;

/**
 * Defines the State enumeration type. This enumeration type specifies the various
 * state values.
 * 
 */
public enum State {

	/** Not yet initialized */
	UNINITIALIZED("Not yet initialized"),

	/** In the process of being initialized */
	INITIALIZING("In the process of being initialized"),

	/** Currently stopped */
	STOPPED("Currently stopped"),

	/** In the process of starting */
	STARTING("In the process of starting"),

	/** Currently running */
	RUNNING("Currently running"),

	/** In the processing of stopping */
	STOPPING("In the processing of stopping"),

	/** Unknown, in a fault state */
	FAULT("Unknown, in a fault state"),

	/** Currently paused */
	PAUSED("Currently paused");

	private final String value;

	private State(String value) {
		// These checks run only with assertions enabled; otherwise an empty description passes.
		assert (value != null);
		assert (value.length() > 0);
		this.value = value;
	}

	/**
	 * This is a description only. The persisted strings come from StatePersistor, which has no
	 * entry for UNINITIALIZED.
	 */
	public String getValue() {
		return value;
	}
	
}
