package com.garvatix.common.xml;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Encrypts and decrypts XML per W3C specs.
 * 
 */
public interface XmlEncryptDecrypter {

  /**
   * Encrypts the given XML according to the W3C's XML Encryption Version 1 specification. See
   * <a href="http://www.w3.org/TR/xmlenc-core/">http://www.w3.org/TR/xmlenc-core/</a> .
   * 
   * @param xmlToEncrypt XML node or document to encrypt
   * @param xmlEncryptedDataType either {@link XmlEncryptedDataType#ELEMENT} or
   * {@link XmlEncryptedDataType#CONTENT}
   * @return new XML node or document as defined by the W3C's XML encryption spec. Never
   * <code>null</code>.
   * @throws GeneralSecurityException if a problem is found performing the encryption, due to the
   *          configuration of the cryptography.
   * @throws UnsupportedEncodingException if the configured encoding is not supported
   * @throws UnsupportedOperationException if this Encypter/Decrypter does not support encryption
   * @throws IOException if there is an error reading or writing during the encryption operation
   */
  XML encrypt(XML xmlToEncrypt, XmlEncryptedDataType xmlEncryptedDataType)
      throws GeneralSecurityException, UnsupportedEncodingException, IOException,
      UnsupportedOperationException;

  /**
   * Decrypts the given XML according to the W3C's XML Encryption Version 1 specification. See
   * <a href="http://www.w3.org/TR/xmlenc-core/">http://www.w3.org/TR/xmlenc-core/</a> .
   * 
   * @param xmlToDecrypt encrypted XML node or document to decrypt
   * @return new XML node or document as defined by the W3C's XML encryption spec. Never
   * <code>null</code>.
   * @throws GeneralSecurityException if a problem is found performing the decryption, due to the
   *          configuration of the cryptography.
   * @throws UnsupportedEncodingException if the configured encoding is not supported
   * @throws UnsupportedOperationException if this Encypter/Decrypter does not support decryption
   * @throws InvalidXMLFormatException if the incoming XML is in an invalid format
   * @throws IOException if there is an error reading or writing during the decryption operation
   */
  XML decrypt(XML xmlToDecrypt) throws UnsupportedEncodingException, GeneralSecurityException,
      IOException, InvalidXMLFormatException, UnsupportedOperationException;
}
