/*
 * Identity engine: strings pass through unchanged, nulls included, and byte arrays become a String
 * through the platform default charset.
 */
package com.garvatix.common.encoding;

class PlainEncodingEngine implements EncodingEngine
{

  public String encode(String text)
        throws EncodeFailureException
  {
    return text;
  }

  public String decode(String text)
        throws DecodeFailureException
  {
    return text;
  }

  public EncodingType getEncodingType()
  {
    return EncodingType.PLAIN;
  }

  public String encode(byte[] data) throws EncodeFailureException
  {
    return new String(data);
  }

}
