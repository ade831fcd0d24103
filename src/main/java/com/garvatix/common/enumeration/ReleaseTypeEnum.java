package com.garvatix.common.enumeration;

import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.util.Version;

import java.util.HashMap;

/**
 * The known versions of software releases. This is used to know how to
 * increment the version numbers.
 * 
 * This enumeration type has been deprecated; use the enumerated type {@link ReleaseType}
 * instead.
 *
 */
@Deprecated
public class ReleaseTypeEnum
	extends AbstractReleaseTypeEnum
{
    /**
     * Must stay above the constants. Static initializers run in textual order, and each
     * constructor writes to this map, so a later declaration would leave it null during those
     * calls.
     */
    private static HashMap<String, ReleaseTypeEnum> keyMap = new HashMap<String, ReleaseTypeEnum>();
    
	/**
	 * A major upgrade, which may not be backwards compatible with previous
	 * minor upgrades
	 */
    public static final ReleaseTypeEnum MAJOR = new ReleaseTypeEnum("major");
    
	/**
	 * A minor upgrade, which is backwards compatible with previous minor
	 * upgrades
	 */
    public static final ReleaseTypeEnum MINOR = new ReleaseTypeEnum("minor");
    
	/**
	 * A maintenance upgrade, which may contain some feature upgrades and fixes
	 * for previous releases
	 */
    public static final ReleaseTypeEnum MAINTENANCE = new ReleaseTypeEnum("maintenance");
    
	/** A patch upgrade, which includes fixes only */
    public static final ReleaseTypeEnum PATCH = new ReleaseTypeEnum("patch");
	
	protected ReleaseTypeEnum(String key)
		throws InvalidEnumTypeException
	{
            // The key is registered only after super accepts it. A repeated key replaces the
            // earlier instance, and subclass instances register here too.
            super(key);
            keyMap.put(key, this);
	}

    @Override
	protected String getResourceName()
	{
		// Called from BaseEnum's constructor before this object's fields are set, so it must
		// return a constant.
		return "ReleaseTypeEnum.properties";
	}

	public String toString()
	{
	    StringBuffer buffer = new StringBuffer();
	    // Example output: [ReleaseTypeEnum ReleaseType="major",Description="..."].
	    buffer.append("[ReleaseTypeEnum ReleaseType=\"");
	    buffer.append(getKey());
	    buffer.append("\",Description=\"");
	    buffer.append(getValue());
	    buffer.append("\"]");
	    
		return buffer.toString();
	}
		
	/**
	 * A null or unregistered key throws InvalidEnumTypeException, since containsKey(null) is false
	 * for these entries.
	 */
	public static ReleaseTypeEnum fromKey(String key) 
		throws InvalidEnumTypeException
	{
        // Check to see if the given key is in the HashMap.  If it is, return
        // the corresponding ReleaseTypeEnum; otherwise throw a InvalidEnumTypeException.
        if (keyMap.containsKey(key))
            return keyMap.get(key);
        else
            throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_INVALID_KEY", key));
    }

    /**
     * {@inheritDoc}
     */
    public Version incrementVersion(Version currentVersion)
    {
        Version rv;
        // equals(Object) needs the same class and key, so a subclass instance never matches these
        // constants and ends in the AssertionError.
        if (this.equals(MAJOR)) {
            rv = currentVersion.getNextVersion(1);
        } else if (this.equals(MINOR)) {
            rv = currentVersion.getNextVersion(2);
        } else if (this.equals(MAINTENANCE)) {
            rv = currentVersion.getNextVersion(3);
        } else if (this.equals(PATCH)) {
            rv = currentVersion.getNextVersion(4);
        } else {
            throw new AssertionError(getKey());
        }
        return rv;
    }
}
