/*
 * Registers named script-language constants in a static map keyed by language name, so lookups,
 * validity checks and listings all read that one map. Each constructor call adds the new instance
 * to the map, and the script class is the inherited value.
 */
package com.garvatix.common.constants.script;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.MessageCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScriptLanguageEnum extends BaseEnum
{

  /**
   * Declared above JYTHON and PERL so the map exists before their constructors run and put into
   * it; placed below them, construction would hit a null map.
   */
  private static HashMap<String, ScriptLanguageEnum> keyMap =
        new HashMap<String, ScriptLanguageEnum>();

  private static final String RESOURCE_NAME = "ScriptLanguageEnum.properties";

  public static final ScriptLanguageEnum JYTHON = new ScriptLanguageEnum("Jython");

  public static final ScriptLanguageEnum PERL = new ScriptLanguageEnum("Perl");

  /**
   * Public, so any caller can register a new language; a repeated key replaces the earlier
   * instance in the map with the newer one.
   */
  public ScriptLanguageEnum(String aKey) throws InvalidEnumTypeException
  {
    super(aKey);
    keyMap.put(aKey, this);
  }

  @Deprecated
  public static ScriptLanguageEnum fromString(String key) throws InvalidEnumTypeException
  {
	  return fromLanguage(key);
  }

  public static ScriptLanguageEnum fromLanguage(String aKey) throws InvalidEnumTypeException
  {
    // An unknown or null name, such as "Ruby", ends in InvalidEnumTypeException rather than a null
    // return.
    if (!keyMap.containsKey(aKey)) {
      throw new InvalidEnumTypeException(
            MessageCatalog
                  .getMessage("SCRIPT_ENUM_INVALID_KEY", aKey));
    }
    return keyMap.get(aKey);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("[ScriptLanguageEnum Language=\"");
    buffer.append(getKey());
    buffer.append("\",ScriptClass=\"");
    buffer.append(getValue());
    buffer.append("\"]");

    return buffer.toString();
  }

  public String getScriptClass()
  {
    return super.getValue();
  }

  /**
   * Function to return all the script language names registered
   * @return Array containing all the script languages defined
   */
  public static String[] listLanguages()
  {
    // Array order follows the HashMap's key order, not declaration order.
    List<String> keyList = new ArrayList<String>(keyMap.keySet());
    return keyList.toArray(new String[keyList.size()]);
  }

  protected String getResourceName()
  {
    return RESOURCE_NAME;
  }

  /**
   * Check if the language passed is valid
   * @param languageName Language name string
   * @return Boolean indicating if the language is valid
   */
  public static boolean isValidScriptLanguage(String languageName)
  {
    if (keyMap.containsKey(languageName)) {
      return true;
    }
    return false;
  }

}
