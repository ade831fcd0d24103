/*
 * Defines two regex-type constants, each registered by key in a static map as it is built, and
 * looks them up either by key or by the value BaseEnum pairs with that key. fromKey and fromValue
 * throw InvalidEnumTypeException with a catalog message rather than returning null, and
 * getRegexTypes lists the values in a fixed order for display.
 */
package com.garvatix.common.util;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegexTypeEnum extends BaseEnum implements Serializable {

    /**
     * Must stay declared above the constants: static fields initialize in text order, so otherwise
     * the constructors' put calls would hit a null map.
     */
    private static Map<String, RegexTypeEnum> keyMap = new HashMap<String, RegexTypeEnum>();

    public static final RegexTypeEnum MODIFY = new RegexTypeEnum("modify");
    public static final RegexTypeEnum EVALUATE = new RegexTypeEnum("evaluate");

    protected RegexTypeEnum(String aKey) throws InvalidEnumTypeException {
        super(aKey);
        keyMap.put(aKey, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garvatix.common.enumeration.BaseEnum#getResourceName()
     */
    protected String getResourceName() {
        return "RegexTypeEnum.properties";
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
         
        StringBuffer buffer = new StringBuffer();
        buffer.append("[RegexTypeEnum: Type=\"");
        buffer.append(getKey());
        buffer.append("\",Value=\"");
        buffer.append(getValue());
        buffer.append("\"]");
        return buffer.toString();
    }

    public static RegexTypeEnum fromKey(String aKey) throws InvalidEnumTypeException {
        // A null or unknown key fails the containsKey test and throws, so callers never receive
        // null.
        if (!keyMap.containsKey(aKey)) {
            Message message = MessageCatalog.getMessage("INVALID_ENUM_TYPE", aKey);
            throw new InvalidEnumTypeException(message);
        }
        return keyMap.get(aKey);
    }

    public static RegexTypeEnum fromValue(String value) throws InvalidEnumTypeException {

        boolean isFound = false;
        RegexTypeEnum temp = null;

        // Scans every registered constant; HashMap iteration order is unspecified, so if two
        // constants shared a value, which one is returned would not be fixed.
        for (String string : keyMap.keySet()) {
            temp = keyMap.get(string);
            if (temp.getValue().equals(value)) {
                isFound = true;
                break;
            }
        }

        if (!isFound) {
            Message message = MessageCatalog.getMessage("INVALID_ENUM_VALUE", value);
            throw new InvalidEnumTypeException(message);
        }

        return temp;
    }

    public static String[] getRegexTypes() 
    {
		ArrayList<String> rv = new ArrayList<String>();
		rv.add(MODIFY.getValue());
		rv.add(EVALUATE.getValue());
    	
    	return rv.toArray(new String[rv.size()]);
    }
}
