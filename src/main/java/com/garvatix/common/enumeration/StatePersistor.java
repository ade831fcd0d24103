package com.garvatix.common.enumeration;

import java.util.EnumMap;
import java.util.Map;

/**
 * An implementation of the {@link AbstractPersistor} that is specific to the
 * {@link State} enumeration type.
 * <p>
 * The primary purpose of this class is to provide a separate mapping between the
 * Java enumeration key names and the strings.  The main use is to allow strings
 * that contain special characters, such as whitespace, to be represented in Java
 * without the use of annotations.  A secondary purpose is to provide a place to
 * hook in compatibility logic, for those cases where old enumeration values were
 * changed to meet new requirements.
 */
public class StatePersistor
        extends AbstractPersistor<State>
{
	/**
	 * A singleton instance of the lifecycle state persistor.
	 */
	public static final StatePersistor INSTANCE = new StatePersistor();
	
	/**
     * The map of Java enumeration values to strings to use for serialization/deserialization.
     * 
     * @return The new map.
     */
    private static Map<State, String> getSerializationMap()
    {
        // The strings must equal the StateEnum keys for toState and fromState to round-trip.
        // UNINITIALIZED has no entry, so it maps to null and no string maps back to it.
        Map<State, String> rv = new EnumMap<State, String>(State.class);
        rv.put(State.INITIALIZING, "init");
        rv.put(State.STOPPED, "stopped");
        rv.put(State.STARTING, "starting");
        rv.put(State.RUNNING, "running");
        rv.put(State.STOPPING, "stopping");
        rv.put(State.FAULT, "fault");
        rv.put(State.PAUSED, "paused");
        return rv;
    }
    
    /**
     * This constructor is private to prevent direct instantiation.
     */
    private StatePersistor()
    {
        // Runs once, for INSTANCE, during class initialization.
        super(getSerializationMap());
    }

}
