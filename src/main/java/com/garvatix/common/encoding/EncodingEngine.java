/*
 * Contract for an encoding engine: encode strings or bytes, decode strings, and report which
 * EncodingType it implements.
 */
package com.garvatix.common.encoding;

public interface EncodingEngine
{
  public String encode(String text)
        throws EncodeFailureException;

  public String encode(byte[] data)
        throws EncodeFailureException;

  public String decode(String text)
        throws DecodeFailureException;

  public EncodingType getEncodingType();
}
