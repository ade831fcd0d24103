package com.garvatix.common.xml.soap;

import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.List;

/**
 * A simplified way to represent a SOAP envelope.  
 */
public class SoapEnvelope {

	/** Headers.			*/
	private List<XML> headers = new ArrayList<XML>();

	/** Body.  The content of a SOAP envelope's Body is exactly one element. */
	private final XML bodyContent;

	/**
	 * Empty constructor.
	 */
	public SoapEnvelope() {
		// The no-argument envelope has no body content, so getBodyContent returns null. Headers
		// start empty and can be added later.
		bodyContent = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param headers -- headers to add.
	 * @param bodyContent -- the one element to be added to the body.
	 */
	public SoapEnvelope(XML[] headers, XML bodyContent) {

		// Make a defensive copy of headers.
		XML[] headersCopy = makeDefensiveCopyOf(headers);
		// A null headers array leaves the header list empty instead of failing.
		if (headersCopy != null) {
			for (XML xml : headersCopy) {
				this.headers.add(xml);
			}
		}
		// The body element is copied, so later changes to the caller's element do not reach this
		// envelope. A null body stays null.
		this.bodyContent = makeDefensiveCopyOf(bodyContent);
	}

	/**
	 * Add a header.
	 * 
	 * @param header -- header to add.
	 */
	public void addHeader(XML header) {
		// Unlike the constructor, this stores the caller's header without copying it.
		headers.add(header);
	}

	/**
	 * Get headers.
	 * 
	 * @return headers.  Note the defensive copying.
	 */
	public XML[] getHeaders() {
		// The list is never null, so this always returns a new array of copies, which is empty
		// when there are no headers.
		return makeDefensiveCopyOf(headers);
	}

	/**
	 * Get body content.  Note the defensive copy.
	 * 
	 * @return body content.
	 */
	public XML getBodyContent() {
		return makeDefensiveCopyOf(bodyContent);
	}

	/**
	 * For debug.  
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String headersString = "Headers: ";
		if (headers != null) {
			for (XML header : headers) {
				headersString += header.toCompactString();
			}
		}
		else {
			headersString += "[none]";
		}
		String bodyContentString = ", Body Content: ";
		if (bodyContent != null) {
			bodyContentString += bodyContent.toCompactString();			
		}
		else {
			bodyContentString += "[none]";
		}
		return headersString + bodyContentString;
	}

	/**
	 * Copies the XML so callers cannot modify the element
	 * held by this envelope.
	 * 
	 * @param source -- XML to copy.
	 * 
	 * @return a defensive copy of source.
	 */
	private XML makeDefensiveCopyOf(XML source) {
		XML rv = null;
		if (source != null) {
			rv = new XML(source);
		}
		return rv;
	}
	
	/**
	 * Copies each XML so callers cannot modify the elements
	 * held by this envelope.
	 * 
	 * @param source -- XML to copy.
	 * 
	 * @return a defensive copy of source.
	 */
	private XML[] makeDefensiveCopyOf(XML[] source) {
		XML[] rv = null;
		if (source != null) {
			rv = new XML[source.length];
			for (int i = 0; i < source.length; i++) {
				// Null entries stay null in the copy.
				rv[i] = makeDefensiveCopyOf(source[i]);
			}
		}
		return rv;
	}

	/**
	 * Copies each XML so callers cannot modify the elements
	 * held by this envelope.
	 * 
	 * @param source -- XML to copy.
	 * 
	 * @return a defensive copy of source.
	 */
	private XML[] makeDefensiveCopyOf(List<XML> source) {
		XML[] rv = null;
		if (source != null) {
			rv = new XML[source.size()];
			int count = 0;
			for (XML xml : source) {
				rv[count++] = makeDefensiveCopyOf(xml);
			}
		}
		return rv;
	}

}
