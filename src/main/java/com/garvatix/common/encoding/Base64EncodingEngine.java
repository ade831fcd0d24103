/*
 * Encoding engine that delegates Base64 encoding and decoding of strings and bytes to Base64Utils
 * and reports BASE64ENCODING as its type.
 */
package com.garvatix.common.encoding;

import com.garvatix.common.util.Base64Utils;
import com.garvatix.common.util.MessageCatalog;

import java.io.IOException;

class Base64EncodingEngine implements EncodingEngine
{

  public String encode(String text)
        throws EncodeFailureException
  {
    return Base64Utils.encodeToBase64(text);
  }

  public String encode(byte[] data)
        throws EncodeFailureException
  {
    return Base64Utils.encodeToBase64(data);
  }

  public String decode(String text)
        throws DecodeFailureException
  {
    // Only decoding can fail here: an IOException from Base64Utils is wrapped in
    // DecodeFailureException, with the original kept as its cause.
    try {
      return Base64Utils.decodeBase64ToString(text);
    }
    catch (IOException ex) {
      throw new DecodeFailureException(MessageCatalog.getMessage(""), ex);
    }
  }

  public EncodingType getEncodingType()
  {
    return EncodingType.BASE64ENCODING;
  }

}
