package com.garvatix.common.xml;

import com.sun.xml.fastinfoset.sax.SAXDocumentSerializer;

import java.io.OutputStream;

import org.xml.sax.ContentHandler;

/**
 * An implementation of ContentHandlerFactory that serializes data using the
 * fastinfoset format, which is much more compact than raw XML.
 * 
 * 
 */
public class FastInfosetContentHandlerFactory implements ContentHandlerFactory {

	/**
	 * Creates a fastinfoset ContentHandler for the specified OutputStream.
	 * 
	 * @param stream
	 *            a non-null reference to an OutputStream to which fastinfoset
	 *            data will be written
	 * 
	 * @return a SAXDocumentSerializer writing to the given stream
	 */
	public ContentHandler createContentHandler(OutputStream stream) {

		// Each call builds its own serializer bound to the given stream, so serializers are never
		// shared between streams.
		SAXDocumentSerializer rv = new SAXDocumentSerializer();
		
		rv.setOutputStream(stream);
		
		return rv;
	}
}
