package com.garvatix.common.enumeration;

/**
 * An implementation of the {@link LowerCasePersistor} that is specific to the
 * {@link Status} enumeration type.
 */
public class StatusPersistor
        extends LowerCasePersistor<Status>
{
	/**
	 * A singleton instance of the status code persistor.
	 */
	public static final StatusPersistor INSTANCE = new StatusPersistor();
	
	/**
     * This constructor is private to prevent direct instantiation.
     */
	private StatusPersistor()
	{
	    // Builds the map from every Status constant, e.g. ERROR to "error", which matches the
	    // StatusEnum keys.
	    super(Status.class);
	}
}
