package com.garvatix.common.xml;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * An exception to be thrown by objects implementing the XmlPersistor
 * interface when attempting to transform an XML blob to a java Object type when
 * the XML itself does not match the expected form for the specified XML element
 * type. This exception should <i>never</i> be used to capture programming
 * errors, because it will generally occur when attempting to parse the output
 * from some external system, over which we have little or no control. Instead,
 * a normal RuntimeException should be used.
 * 
 */
public class InvalidXMLFormatException extends ROException {
	
	/**
	 * Catalog key used only by the deprecated constructors, which carry a free-form reason instead
	 * of a specific message.
	 */
	private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";
	
	// creates an exception indicating an XML object that doesn't satisfy its
	// schema in any respect
	public static InvalidXMLFormatException createForInvalidFormat(XML xml) {
		
		// Every factory serializes the XML into the message, so the XML must be non-null, and a
		// large document gives a large message.
		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_INVALID_FORMAT", xml.toRawString()));
	}
	
	// creates an exception indicating an XML object that doesn't satisfy its
	// schema for the specified reason
	public static InvalidXMLFormatException createForInvalidFormatWithReason(
			XML xml,
			String reason) {
	
		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_INVALID_FORMAT_REASON", xml.toRawString(), reason));
	}
	
	public static InvalidXMLFormatException createForMissingRequiredElement(
			String elementName,
			XML xml) {
		
		// elementName is the expected name; xml is the element actually found, as the persistors
		// pass them.
		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_MISSING_REQUIRED_ELEMENT", elementName, xml.toRawString()));
	}

	public static InvalidXMLFormatException createForMissingRequiredElementContent(
			XML element,
			XML xml) {

		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_MISSING_ELEMENT_CONTENT", element.toRawString(), xml
						.toRawString()));
	}

	public static InvalidXMLFormatException createForMissingRequiredAttribute(
			String attributeName,
			XML xml) {

		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_MISSING_REQUIRED_ATTRIBUTE", attributeName, xml
						.toRawString()));
	}

	public static InvalidXMLFormatException createForMalformedElementContent(
			XML element,
			String elementContent,
			XML xml) {

		// The element and the document are both serialized, so the message can repeat the same XML
		// twice when callers pass one element for both.
		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_MALFORMED_ELEMENT_CONTENT", element.toRawString(),
				elementContent, xml.toRawString()));
	}

	public static InvalidXMLFormatException createForMalformedAttributeContent(
			String attributeName,
			String attributeContent,
			XML xml) {

		return new InvalidXMLFormatException(MessageCatalog.getMessage(
				"XML_MALFORMED_ATTRIBUTE_CONTENT", attributeName,
				attributeContent, xml.toRawString()));
	}
	
	/**
	 * Preferred constructors: they take a ready Message rather than a reason under the interim
	 * key.
	 */
	public InvalidXMLFormatException(
            Message message) {

        super(message);
    }

    public InvalidXMLFormatException(
            Message message,
            Throwable cause) {

        super(message, cause);
    }
    
    @Deprecated
    public InvalidXMLFormatException() {
		// The interim key with an empty reason gives a message with no detail.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
	}

	@Deprecated
	public InvalidXMLFormatException(String reason) {
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
	}

	/**
	 * Constructor to aid in exception chaining.
	 * 
	 * @param reason
	 *            a description of the exception cause for the logs
	 * @param cause
	 *            the Throwable that was caught and is being repackaged into this
	 *            exception
	 */
	@Deprecated
	public InvalidXMLFormatException(String reason, Throwable cause) {
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
	}
	
    @Deprecated
	public InvalidXMLFormatException(Throwable cause) {
		// Same empty reason as the no-argument form, but keeps the cause for chaining.
		super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
	}
}
