/*
 * Encodes a string as the text of a single element named by VALUE_TAG. Decoding requires that
 * element name and returns its text. The class holds no per-instance state, so one instance can be
 * shared.
 */
package com.garvatix.common.xml;

import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.common.util.DecodeFailedException;
import com.zaldetra.ao.common.util.EncodeFailedException;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import net.jcip.annotations.Immutable;

import org.apache.log4j.Logger;

/**
 * An implementation of XmlEncodingStrategy for persisting a String object.
 * 
 * 
 */

@Immutable
public class DefaultStringXmlEncodingStrategy implements
XmlEncodingStrategy<String> {

	private static final Logger LOGGER = Logger
	.getLogger(DefaultStringXmlEncodingStrategy.class);

	private static final ConfigurationMessages MESSAGES = MessageFactory
			.create(ConfigurationMessages.class);

	private static final String VALUE_TAG = "value";

	public String decode(XML xml) throws DecodeFailedException {

		CheckParameter.notNull(xml, "xml");
		// Any other root name is rejected rather than read, so a mismatched element never yields a
		// string.
		if (!xml.getName().equals(VALUE_TAG)) {

			Message message = new Message("", "");
			throw new DecodeFailedException(message);
		}

		return xml.getText();
	}

	public XML encode(String value) throws EncodeFailedException {

		// Null is rejected here rather than encoded as an element with no text.
		CheckParameter.notNull(value, "value");
		XML result = new XML(VALUE_TAG);

		result.setText(value);

		return result;
	}

	public String getRootElementName() {

		// Same tag that encode writes and decode requires.
		return VALUE_TAG;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("[").append("DefaultStringXmlEncodingStrategy").append("]");

		return builder.toString();
	}

}
