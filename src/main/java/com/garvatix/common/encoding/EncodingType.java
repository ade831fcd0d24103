/*
 * Each constant names the engine class that EncodingUtils loads by reflection and caches, so
 * renaming or moving an engine class means updating its string here.
 */
package com.garvatix.common.encoding;

import java.util.EnumSet;
import java.util.Set;

/**
 * Enumeration of valid EncodingType values
 *
 */
public enum EncodingType
{
  PLAIN("com.garvatix.common.encoding.PlainEncodingEngine"),
  BASE64ENCODING("com.garvatix.common.encoding.Base64EncodingEngine");

  private String encodingEngineClass;

  EncodingType(String clazz)
  {
    encodingEngineClass = clazz;
  }

  public String getEncodingEngineClass()
  {
    return encodingEngineClass;
  }

  public static Set<EncodingType> listEncodingTypes()
  {
    // Returns a new set holding both constants on each call.
    return EnumSet.of(EncodingType.PLAIN, EncodingType.BASE64ENCODING);
  }
}
