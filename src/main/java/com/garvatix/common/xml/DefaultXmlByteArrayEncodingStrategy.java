/*
 * Converts an XML tree to bytes by writing it, in the current output format, through a buffered
 * stream into an in-memory array. Converts bytes back by parsing them with XML.read. The format is
 * the only mutable state: the constructor and setter both reject null, and setOutputFormat affects
 * later encode calls only. IO failures while writing and checked failures while reading become
 * EncodeFailedException or DecodeFailedException, with the XML or the bytes in the message detail.
 */
package com.garvatix.common.xml;

import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.common.util.DecodeFailedException;
import com.zaldetra.ao.common.util.EncodeFailedException;
import com.zaldetra.ao.common.util.EncodingStrategy;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/////////////////////////////////////////////////////////////////////////////
// DefaultXmlByteArrayEncodingStrategy
/**
 * Strategy for encoding/decoding XML content to/from byte arrays.
 * <p>
 * Uses real XML objects.
 * </p>
 * 
 */
public class DefaultXmlByteArrayEncodingStrategy implements
EncodingStrategy<XML, byte[]> {
	private static final Logger LOGGER = Logger
	.getLogger(DefaultXmlByteArrayEncodingStrategy.class);

	private static final ConfigurationMessages MESSAGES = MessageFactory
			.create(ConfigurationMessages.class);

	private XmlOutputFormat format;

	public DefaultXmlByteArrayEncodingStrategy(XmlOutputFormat formatParam) {

		CheckParameter.notNull(formatParam, "format");
		format = formatParam;
	}

	public byte[] encode(XML xml) throws EncodeFailedException {

		CheckParameter.notNull(xml, "xml");

		// The in-memory stream owns the produced bytes; the buffered wrapper only holds them until
		// flushed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		BufferedOutputStream bos = null;

		try {

			bos = new BufferedOutputStream(baos);
			xml.write(bos, format);
		} catch (IOException ex) {

			Message message = new Message(MESSAGES.encodeFailedSummary(),
					MESSAGES.encodeFromXmlFailedDetail(xml.toCompactString()));
			throw new EncodeFailedException(message, ex);
		} finally {

			if (null != bos) {

				try {

					// Flushing in finally pushes the buffered bytes into baos before toByteArray
					// reads it after this block. Close failures are only logged, so they do not
					// mask the result or the encode exception.
					bos.flush();
					bos.close();
				} catch (IOException ex) {

					LOGGER.warn("");
				}
			}

			try {

				baos.flush();
				baos.close();
			} catch (IOException ex) {

				LOGGER.warn("");
			}
		}

		// Reached only after a successful write, since the catch always throws.
		return baos.toByteArray();
	}

	public XML decode(byte[] bytes) throws DecodeFailedException {

		CheckParameter.notNull(bytes, "bytes");

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		BufferedInputStream bis = null;

		XML result = null;

		try {

			bis = new BufferedInputStream(bais);

			// A checked failure from parsing is wrapped below. Runtime exceptions are rethrown
			// unchanged by the first catch, so they are not reported as decode failures.
			result = XML.read(bis);
		} catch (RuntimeException ex) {

			throw ex;
		} catch (Exception ex) {

			// The detail lists every input byte through Arrays.toString, so a large input yields a
			// long message.
			Message message = new Message(MESSAGES.decodeFailedSummary(),
					MESSAGES.decodeFromByteArrayFailedDetail(Arrays.toString(bytes)));
			throw new DecodeFailedException(message, ex);
		} finally {

			if (null != bis) {

				try {

					bis.close();
				} catch (IOException ex) {

					LOGGER.warn("");
				}
			}

			try {

				bais.close();
			} catch (IOException ex) {

				LOGGER.warn("");
			}
		}

		return result;
	}

	public XmlOutputFormat getOutputFormat() {

		return format;
	}

	/**
	 * Decode does not use the format, so changing it only affects later encode calls.
	 */
	public void setOutputFormat(XmlOutputFormat formatParam) {

		CheckParameter.notNull(formatParam, "format");
		format = formatParam;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		StringBuilder result = new StringBuilder();
		result.append("[");
		result.append("DefaultXmlByteEncodingStrategy");
		result.append(" (format=").append(format.toString()).append(")");
		result.append("]");

		return result.toString();
	}
}
