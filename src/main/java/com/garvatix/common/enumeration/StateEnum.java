package com.garvatix.common.enumeration;

import com.garvatix.common.util.MessageCatalog;

import java.util.HashMap;

/**
 * Defines the State enumeration type. This enumeration type specifies the various
 * state values.
 * 
 * This class has been deprecated; use the enumerated type {@link State} instead.
 * 
 */
@Deprecated
public class StateEnum
	extends BaseEnum
{
	/**
	 * Must stay above the constants, because each constructor writes to it during static
	 * initialization.
	 */
	private static HashMap<String, StateEnum> keyMap = new HashMap<String, StateEnum>();
    
	/* Valid Enumerations */

	/** In the process of being initialized */
    public static final StateEnum INITIALIZING = new StateEnum("init");
    
	/** Currently stopped */
    public static final StateEnum STOPPED = new StateEnum("stopped");
    
	/** In the process of starting */
    public static final StateEnum STARTING = new StateEnum("starting");
    
	/** Currently running */
    public static final StateEnum RUNNING = new StateEnum("running");
    
	/** In the processing of stopping */
    public static final StateEnum STOPPING = new StateEnum("stopping");
    
	/** Unknown, in a fault state */
    public static final StateEnum FAULT = new StateEnum("fault");
    
    /** Currently paused */
    public static final StateEnum PAUSED = new StateEnum("paused");

	private StateEnum(String aKey)
		throws InvalidEnumTypeException
	{
            // Registration follows a successful super call, so a key missing from
            // StateEnum.properties fails class initialization.
            super(aKey);
            keyMap.put(aKey, this);
	}

    @Override
	protected String getResourceName()
	{
		// Called from BaseEnum's constructor, so it returns a constant.
		return "StateEnum.properties";
	}

	public String toString()
	{
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("[StateEnum State=\"");
	    buffer.append(getKey());
	    buffer.append("\",Description=\"");
	    buffer.append(getValue());
	    buffer.append("\"]");
		return buffer.toString();
	}
	
	/**
	 * A null or unregistered key throws InvalidEnumTypeException.
	 */
	public static StateEnum fromState(String aKey) 
		throws InvalidEnumTypeException
	{
            // Check to see if the given key is in the HashMap.  If it is, return
            // the corresponding StateEnum; otherwise throw a InvalidEnumTypeException.
            if (keyMap.containsKey(aKey))
                return keyMap.get(aKey);
            else
                throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_INVALID_KEY", aKey));
        }
	
	/* Conversions between this class and the State enumeration. */
	public State toState()
	{
	    // Keys match StatePersistor strings, e.g. "init" becomes INITIALIZING. An unmatched key
	    // throws IllegalArgumentException.
	    return StatePersistor.INSTANCE.valueOf(getKey());
	}
	
	public static StateEnum fromState(State state)
	{
	    // State.UNINITIALIZED has no persistor string, so null reaches the String overload and
	    // InvalidEnumTypeException is thrown.
	    return fromState(StatePersistor.INSTANCE.toString(state));
	}
}
