/*
 * Static front end that encodes and decodes through an EncodingEngine chosen by EncodingType.
 * Engines are created by reflection on first use and cached in a shared synchronized map, so later
 * calls reuse one instance per type. Each public method first obtains the engine, passing runtime
 * exceptions through unchanged and wrapping checked reflection failures, then calls the engine
 * outside that try.
 */
package com.garvatix.common.encoding;

import com.garvatix.common.util.MessageCatalog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EncodingUtils
{
  private static Map<EncodingType, EncodingEngine> encodingEngines =
        Collections.synchronizedMap(new HashMap<EncodingType, EncodingEngine>());

  public static @Deprecated String encode(EncodingTypeEnum encodingType, String text)
        throws EncodeFailureException
  {
    EncodingEngine engine = null;
    try {
      EncodingType type = EncodingType.PLAIN;
      // Identity comparison: only the BASE64 constant selects Base64, while PLAIN, null or any
      // other instance falls back to plain text.
      if (encodingType == EncodingTypeEnum.BASE64) {
        type = EncodingType.BASE64ENCODING;
      }
      engine = getEncodingEngine(type);
    }
    catch (RuntimeException ex) {
      // No conversion no wrapper
      throw ex;
    }
    catch (Exception ex) {
      throw new EncodeFailureException(MessageCatalog.getMessage(""), ex);
    }

    return engine.encode(text);
  }

  public static String encode(EncodingType encodingType, String text)
        throws EncodeFailureException
  {
    EncodingEngine engine = null;
    try {
      // A null encodingType fails inside getEncodingEngine with a NullPointerException, which the
      // RuntimeException catch rethrows unwrapped.
      engine = getEncodingEngine(encodingType);
    }
    catch (RuntimeException ex) {
      // No conversion no wrapper
      throw ex;
    }
    catch (Exception ex) {
      throw new EncodeFailureException(MessageCatalog.getMessage(""), ex);
    }

    // The engine's own EncodeFailureException propagates directly, since this call sits outside
    // the wrapping try.
    return engine.encode(text);
  }

  public static String encode(EncodingType encodingType, byte[] data)
        throws EncodeFailureException
  {
    EncodingEngine engine = null;
    try {
      engine = getEncodingEngine(encodingType);
    }
    catch (RuntimeException ex) {
      // No conversion no wrapper
      throw ex;
    }
    catch (Exception ex) {
      throw new EncodeFailureException(MessageCatalog.getMessage(""), ex);
    }

    return engine.encode(data);
  }

  public static @Deprecated String decode(EncodingTypeEnum encodingType, String text)
        throws DecodeFailureException
  {
    EncodingEngine engine = null;
    try {
      EncodingType type = EncodingType.PLAIN;
      if (encodingType == EncodingTypeEnum.BASE64) {
        type = EncodingType.BASE64ENCODING;
      }
      engine = getEncodingEngine(type);
    }
    catch (RuntimeException ex) {
      // No conversion no wrapper
      throw ex;
    }
    catch (Exception ex) {
      throw new DecodeFailureException(MessageCatalog.getMessage(""), ex);
    }

    // Decoding errors come straight from the engine, for example DecodeFailureException for input
    // Base64Utils cannot decode.
    return engine.decode(text);
  }

  public static String decode(EncodingType encodingType, String text)
        throws DecodeFailureException
  {
    EncodingEngine engine = null;
    try {
      engine = getEncodingEngine(encodingType);
    }
    catch (RuntimeException ex) {
      // No conversion no wrapper
      throw ex;
    }
    catch (Exception ex) {
      throw new DecodeFailureException(MessageCatalog.getMessage(""), ex);
    }

    return engine.decode(text);
  }

  private static EncodingEngine getEncodingEngine(EncodingType type)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    // Class.newInstance needs an accessible no-arg constructor; the package-private engine classes
    // qualify because they share this package, and moving one elsewhere would raise
    // IllegalAccessException.
    if (!encodingEngines.containsKey(type)) {
      EncodingEngine engine = (EncodingEngine) Class.forName(type.getEncodingEngineClass()).newInstance();
      encodingEngines.put(type, engine);
    }
    return encodingEngines.get(type);
  }
}
