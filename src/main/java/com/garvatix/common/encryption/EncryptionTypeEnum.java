package com.garvatix.common.encryption;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.MessageCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Encryption Type defines valid types of encryption that the system supports.
 */
@Deprecated
public class EncryptionTypeEnum extends BaseEnum {
	
    private static HashMap<String, EncryptionTypeEnum> keyMap = 
        new HashMap<String, EncryptionTypeEnum>();
	
    // values must be the full classname of the engine to create an instance of
    public static final EncryptionTypeEnum PLAIN = new
    	EncryptionTypeEnum("PLAIN");
    public static final EncryptionTypeEnum BASE64 = new
		EncryptionTypeEnum("BASE64");
    
    // RESOURCE_NAME is used to name the resource bundle file.
    private static final String RESOURCE_NAME = "EncryptionTypeEnum.properties";
    
    protected EncryptionTypeEnum(String aKey) 
    	throws InvalidEnumTypeException {
    	super(aKey);
    	keyMap.put(aKey, this);
    }

    /** 
     * Abstract implement to match this enum.
     */
    protected String getResourceName() {
		return RESOURCE_NAME;
    }
    
    /** 
     * This static method returns the EncryptionTypeEnum that matches the passed in type
     * 
     * @param aKey
     * @return
     * @throws InvalidEnumTypeException
     */
    public static EncryptionTypeEnum fromString(String aKey) 
    	throws InvalidEnumTypeException {
    	String upperCaseKey = aKey.toUpperCase();
    	
    	if (isValidEncryptionType(upperCaseKey)) {
    		return keyMap.get(upperCaseKey);
    	}
        else {
    		throw new InvalidEnumTypeException(
    			MessageCatalog.getMessage("ENUM_INVALID_KEY", upperCaseKey));
    	}
    }

    /** 
     * This method checks if the passed in type is a valid EncryptionType
     *  
     * @param type
     * @return
     */
    public static boolean isValidEncryptionType(String type) {
    	boolean returnValue = false;
    	
    	if (keyMap.containsKey(type)) {
    		returnValue = true;
    	}
    	
    	return returnValue;
    	
    }
    
	/**
	 * This method returns the completed engine class name for this enum
	 * @return
	 */
	public String getEngineClass() {
		return getValue();
	}
    
    /** 
     * Returns the key value as its string representation.
     * 
     * @see com.garvatix.common.enumeration.BaseEnum#toString()
     */    
    public String toString() {
    	return getKey();
    }
    
    public static EncryptionTypeEnum[] listEncryptionTypes() {
    	List<EncryptionTypeEnum> valueList = new ArrayList<EncryptionTypeEnum>(keyMap.values());
    	
    	return valueList.toArray(new EncryptionTypeEnum[valueList.size()]);
    }
}
