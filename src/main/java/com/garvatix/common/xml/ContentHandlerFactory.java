package com.garvatix.common.xml;

import java.io.OutputStream;

import org.xml.sax.ContentHandler;

/**
 * Interface for supporting the injectable creation of ContentHandler instances.
 * 
 * 
 */
public interface ContentHandlerFactory {

	/**
	 * Creates an instance of a ContentHandler for the specified OutputStream.
	 * 
	 * @param stream
	 *            a non-null reference to an OutputStream to which XML will be
	 *            written
	 * 
	 * @return a ContentHandler to which SAX events will be delivered so that
	 *         they can eventually be written to the specified output stream
	 */
	ContentHandler createContentHandler(OutputStream stream);
}
