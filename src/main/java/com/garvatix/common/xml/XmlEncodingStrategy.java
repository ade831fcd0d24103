package com.garvatix.common.xml;

import com.zaldetra.ao.common.util.DecodeFailedException;
import com.zaldetra.ao.common.util.EncodeFailedException;
import com.zaldetra.ao.common.util.EncodingStrategy;

/**
 * This extends EncodingStrategy with methods for encoding to and decoding from an XML object. The
 * type placeholder T is the object type being encoded.
 */
public interface XmlEncodingStrategy<T> extends EncodingStrategy<T, XML> {

  /*
   * These methods replace EncodingStrategy.encode() and decode().
   * The only difference is that the encoder output type has been
   * set to XML, since we know that this is the output type.
   * This makes all the casting go away at the implementation level.
   */
  /**
   * Encoder method, performs encoding.
   */
  XML encode(T object) throws EncodeFailedException;

  /**
   * decoder, to decode XML.
   */
  T decode(XML data) throws DecodeFailedException;

  /**
   * Return the name of the "package", the element which contains just the output of this instance.
   * Note: classes that implement this MUST use this root element name as the wrapper when
   * implementing {@link #encode} and checking it with {@link #decode}.
   */
  String getRootElementName();
}
