/*
 * Declares the wording for XML processing failures as annotated interface methods that extend
 * Messages. Each method's @Message text is its default wording, and the {n} placeholders refer to
 * the method's parameters by position. Most failures come as a pair: a short summary naming the
 * element, attribute or character, and a longer detail that usually embeds the XML being
 * processed.
 */
package com.garvatix.common.xml;

import com.zaldetra.ao.i18n.Messages;
import com.zaldetra.ao.i18n.annotation.Message;

public interface XmlMessages extends Messages {

	/**
	 * Takes no arguments, so this summary has no placeholder; invalidXmlDetail below supplies the
	 * offending XML.
	 */
	@Message("XML being processed is invalid.")
	String invalidXmlSummary();

	@Message("The XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {0}")
	String invalidXmlDetail(String xml);

	/**
	 * Placeholders follow parameter order, not sentence order: {0} is the XML and {1} is the
	 * reason, even though the reason is printed first. For example, xml "<a/>" with reason "bad"
	 * yields "...following reason "bad"... was: <a/>".
	 */
	@Message("The XML is considered to be in an invalid format due to the following reason \"{1}\", and processing cannot proceed. The XML being processed was: {0}")
	String invalidXmlReasonDetail(String xml, String reason);

	@Message("XML being processed is missing a required element: {0}.")
	String missingRequiredElementSummary(String elementName);

	@Message("Without this required element, the XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {0}")
	String missingRequiredElementDetail(String elementName);

	@Message("XML being processed is missing a required attribute: {0}.")
	String missingRequiredAttributeSummary(String attributeName);

	@Message("Without this required attribute, the XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {0}")
	String missingRequiredAttributeDetail(String attributeName);

	@Message("XML being processed contains an element [{0}] which contains malformed content.")
	String malformedElementContentSummary(String elementName);

	/**
	 * Here the content is {0} and the XML is {1}, so the content parameter comes first, the
	 * reverse of invalidXmlReasonDetail.
	 */
	@Message("The malformed content is: {0}. Because of this content, the XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {1}")
	String malformedElementContentDetail(String content, String xml);

	@Message("XML being processed contains an attribute [{0}] which contains malformed content.")
	String malformedAttributeContentSummary(String attributeName);

	@Message("The malformed content is: {0}. Because of this content, the XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {1}")
	String malformedAttributeContentDetail(String content, String xml);

	@Message("XML being processed contains an element [{0}] which contains no content.")
	String missingElementContentSummary(String elementName);

	@Message("Because of this, the XML is considered to be in an invalid format, and processing cannot proceed. The XML being processed was: {0}")
	String missingElementContentDetail(String xml);

	/**
	 * The summary and detail texts are identical, so either one reads correctly on its own.
	 */
	@Message("A character not supported by XML was found: '{0}'")
	String illegalCharacterSummary(String character);

	@Message("A character not supported by XML was found: '{0}'")
	String illegalCharacterDetail(String character);

	/**
	 * Message for when no XML deserializer can be found for a type.
	 */
	@Message("Failed to look up an XML deserializer for {0}.")
	String failedToLookupDeserializer(String xml);

	/**
	 * Message for when no XML serializer can be found for a type.
	 */
	@Message("Failed to look up an XML serializer for {0}.")
	String failedToLookupSerializer(String value);

	/**
	 * The expression fills {0} inside square brackets, matching the bracketed element and
	 * attribute names in the messages above.
	 */
	@Message("Invalid XPath expression [{0}] used on element.")
	String invalidXPath(String expression);
}
