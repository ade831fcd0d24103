package com.garvatix.common.enumeration;

import com.garvatix.common.util.MessageCatalog;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the Status enumeration type. This enumeration type specifies the
 * various status value.
 * 
 * This class has been deprecated; use the enumerated type {@link Status} instead.
 * 
 */
@Deprecated
public class StatusEnum
	extends BaseEnum
{
    /**
     * Must stay above the constants, because each constructor writes to it during static
     * initialization.
     */
    private static Map<String, StatusEnum> keyMap = new HashMap<String, StatusEnum>();
	
    /** The action completed successfully, no errors or warnings were reported. **/
    public static final StatusEnum SUCCESS = new StatusEnum("success");
    
    /** The action completed successfully, but with warnings. **/
    public static final StatusEnum WARNING = new StatusEnum("warning");
    
    /** The action did not complete. **/
    public static final StatusEnum ERROR = new StatusEnum("error");

	protected StatusEnum(String aKey)
		throws InvalidEnumTypeException
	{
            // Registration follows a successful super call, so a key missing from
            // StatusEnum.properties fails class initialization.
            super(aKey);
            keyMap.put(aKey, this);
	}

    @Override
	protected String getResourceName()
	{
		// Called from BaseEnum's constructor, so it returns a constant.
		return "StatusEnum.properties";
	}
    
	public String toString()
	{
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("[StatusEnum Status=\"");
	    buffer.append(getKey());
	    buffer.append("\",Description=\"");
	    buffer.append(getValue());
	    buffer.append("\"]");
		return buffer.toString();
	}
	
	/**
	 * Returns a Status enumeration from the string representation of a Status.
	 * 
	 * @param key the string representation of the Status
	 * 
	 * @return the associated Status
	 * 
	 * @exception InvalidEnumTypeException thrown if the string does not map to a valid Status
	 * @deprecated Use {@link #fromStatus(String)} instead
	 */
	@Deprecated
	public static StatusEnum fromString(String key)
		throws InvalidEnumTypeException
	{
	    // Same lookup and exception as fromStatus(String).
	    return fromStatus(key);
	}
        
    /**
     * A null or unregistered key throws InvalidEnumTypeException.
     */
    public static StatusEnum fromStatus(String aKey) 
        throws InvalidEnumTypeException
    {
        // Check to see if the given key is in the HashMap.  If it is, return the corresponding
        // StatusEnum; otherwise throw a InvalidEnumTypeException.
        if (keyMap.containsKey(aKey))
            return keyMap.get(aKey);
        else
            throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_INVALID_KEY", aKey));
    }
	
    public Status toStatus()
    {
        // Keys equal the lower-cased Status names, e.g. "warning" becomes WARNING. Any other key
        // throws IllegalArgumentException.
        return StatusPersistor.INSTANCE.valueOf(getKey());
    }
    
    public static StatusEnum fromStatus(Status status)
    {
        // Every Status constant has a lower-case string, so this succeeds while the keys above
        // cover all of them.
        return fromStatus(StatusPersistor.INSTANCE.toString(status));
    }
}
