package com.garvatix.common.xml;

/**
 * Enumeration of possible XML output formats, pretty printed, raw, or "packed."
 */
public enum XmlOutputFormat {
	/**
	 * pretty printed
	 * 
	 */
	PRETTY,

	/**
	 * packed without any extra space at the tag level
	 * 
	 */
	COMPACT,

	/**
	 * raw output, no compression or expansion
	 */
	RAW;
}
