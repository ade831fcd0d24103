/*
 * Deprecated registry of the encoding names Plain and Base64, kept in a static map filled by each
 * constructor; EncodingUtils maps these onto EncodingType for its deprecated overloads.
 */
package com.garvatix.common.encoding;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.MessageCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class EncodingTypeEnum extends BaseEnum
{
  /**
   * Must stay above PLAIN and BASE64, whose constructors put into it during static initialisation.
   */
  private static HashMap<String, EncodingTypeEnum> keyMap = new HashMap<String, EncodingTypeEnum>();

  public static final EncodingTypeEnum PLAIN = new EncodingTypeEnum("Plain");

  public static final EncodingTypeEnum BASE64 = new EncodingTypeEnum("Base64");

  private static final String RESOURCE_NAME = "EncodingTypeEnum.properties";

  /**
   * Protected, so only subclasses can add keys; a repeated key replaces the earlier instance in
   * the map.
   */
  protected EncodingTypeEnum(String aKey) throws InvalidEnumTypeException
  {
    super(aKey);
    keyMap.put(aKey, this);
  }

  protected String getResourceName()
  {
    return RESOURCE_NAME;
  }

  public static EncodingTypeEnum fromString(String aKey) throws InvalidEnumTypeException
  {
    // Null or unknown keys, such as "Hex", fall through to InvalidEnumTypeException.
    if (isValidEncryptionType(aKey)) {
      return keyMap.get(aKey);
    }
    throw new InvalidEnumTypeException(
          MessageCatalog
                .getMessage("ENUM_INVALID_KEY", aKey));
  }

  public static boolean isValidEncryptionType(String type)
  {
    if (keyMap.containsKey(type)) {
      return true;
    }
    return false;
  }

  public String getEngineClass()
  {
    return getValue();
  }

  public String toString()
  {
    return getKey();
  }

  public static EncodingTypeEnum[] listEncryptionTypes()
  {
    // Array order follows the HashMap's value order, not declaration order.
    List<EncodingTypeEnum> valueList = new ArrayList<EncodingTypeEnum>(
    keyMap.values());
    return valueList.toArray(new EncodingTypeEnum[valueList.size()]);
  }

}
