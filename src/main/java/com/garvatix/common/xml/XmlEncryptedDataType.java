package com.garvatix.common.xml;

import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.Message;

/**
 * Enumeration of valid XML encrypted data types.
 * 
 */
public enum XmlEncryptedDataType {

  /**
   * XML Encrypted data is an Element
   */
  ELEMENT("http://www.w3.org/2001/04/xmlenc#Element"),

  /**
   * XML Encrypted data is content
   */
  CONTENT("http://www.w3.org/2001/04/xmlenc#Content");

  private final String typeName;

  /**
   * Constructor to create enumeration for the given type name.
   * 
   * @param typeName Type name for the defined type
   */
  private XmlEncryptedDataType(String typeName) {
    // These checks only run when assertions are enabled with -ea.
    assert (typeName != null);
    assert (typeName.length() > 0);
    this.typeName = typeName;
  }

  /**
   * Returns the name of the data type, as defined by W3C recommendations.
   * 
   * @return Text representation of The encrypted data type. Will never be <code>null</code> or
   *         blank.
   */
  public String getTypeName() {
    return this.typeName;
  }

  /**
   * Returns the enumerated constant for the given W3C specified type name.
   * 
   * @param dataType W3C specified type name. Must be a non-empty string.
   * @return Enumerated constant for the given type. Will not be <code>null</code>.
   * @throws InvalidEnumTypeException If the provide dataType is not supported for this enumeration
   */
  public static XmlEncryptedDataType fromValue(String dataType) throws InvalidEnumTypeException {
    // Matching is exact and case-sensitive against the full type URI. A null dataType throws
    // NullPointerException here rather than InvalidEnumTypeException.
    if (dataType.equals(ELEMENT.getTypeName())) {
      return ELEMENT;
    }
    else if (dataType.equals(CONTENT.getTypeName())) {
      return CONTENT;
    }

    throw new InvalidEnumTypeException(new Message("Invalid Enum value", "Invalid Enum value "
        + dataType + " for XmlEncryptedDataType."));
  }
}
