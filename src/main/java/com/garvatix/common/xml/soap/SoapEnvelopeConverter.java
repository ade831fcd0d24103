package com.garvatix.common.xml.soap;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.Text;

/**
 * Converts from a SoapEnvelope Java bean to a SOAPEnvelope Java 
 * bean and vice versa.
 *
 */
public class SoapEnvelopeConverter {

	/**
	 * Convert a SOAPEnvelope Java bean to a SoapEnvelope Java bean.
	 * 
	 * @param envelope -- SOAPEnvelope Java bean to convert.
	 * 
	 * @return a SoapEnvelope Java bean with headers and body content from envelope.
	 * 
	 * @throws SOAPException
	 */
	public static SoapEnvelope convert(SOAPEnvelope envelope) throws SOAPException {

		CheckParameter.notNull(envelope, "envelope");

		// Get and convert headers.
		ArrayList<XML> headers = new ArrayList<XML>();
		// Each child of the SOAP Header becomes one header, in document order. Every child is cast
		// to SOAPElement, so the header is expected to hold only elements.
		// The Header is optional; an envelope without one has no headers.
		Iterator<?> iter = (envelope.getHeader() == null) ? null : envelope.getHeader().getChildElements();
		while (iter != null && iter.hasNext()) {
			headers.add(convert((SOAPElement)iter.next()));			
		}

		// Get and convert SOAP body content.  (There's only 1).
		XML bodyContent = null;
		iter = envelope.getBody().getChildElements();
		// Only the first body child is converted. Any further body children are dropped, because
		// SoapEnvelope holds exactly one body element.
		if (iter.hasNext()) {
			// Convert only.  Ignore the rest, if any.
			bodyContent = convert((SOAPElement)iter.next());  
		}

		// Construct and populate SoapEnvelope.
		return new SoapEnvelope(headers.toArray(new XML[headers.size()]), 
				bodyContent);
	}

	/**
	 * Recursively processes a SOAPElement.  For a SOAPElement to a XML.
	 * 
	 * @param soapElement -- element to process.
	 * 
	 * @return converted soapElement.
	 */
	private static XML convert(SOAPElement soapElement) {

		CheckParameter.notNull(soapElement, "soapElement");

		if (soapElement == null) {
			return null;
		}

		// Construct converted element.
		XML rv = new XML(soapElement.getElementName().getLocalName(), 
				soapElement.getElementName().getURI());

		// Set attributes, if any.
		Iterator<?> iter = soapElement.getAllAttributes();
		while(iter.hasNext()) {
			Name attributeName = (Name)iter.next();
			String namespaceUri = attributeName.getURI();
			// Namespace declarations are listed as attributes too (the default one as a plain
			// "xmlns"); the element carries its URI.
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceUri)
					|| XMLConstants.XMLNS_ATTRIBUTE.equals(attributeName.getQualifiedName())) {
				continue;
			}
			// Attributes without a namespace URI are set by local name only.
			if (null == namespaceUri) {
				rv.setAttribute(attributeName.getLocalName(), 
						soapElement.getAttributeValue(attributeName));
			}
			else {
				// A namespaced attribute keeps its prefix and URI only when the prefix is
				// non-empty. With an empty prefix it is set by local name alone, so its URI is not
				// carried over.
				if (attributeName.getPrefix().length() > 0) {
					// Non-default namespace.
					rv.setAttribute(attributeName.getLocalName(), 
							soapElement.getAttributeValue(attributeName), 
							attributeName.getPrefix(), 
							namespaceUri);
				}
				else {
					// Default namespace.
					rv.setAttribute(attributeName.getLocalName(), 
							soapElement.getAttributeValue(attributeName));
				}
			}
		}
		
		// Process SoapElement's children.
		iter = soapElement.getChildElements();
		Object child;
		while (iter.hasNext()) {
			child = iter.next();
			// The first non-element child is taken as the element's text and ends the loop,
			// unless it is whitespace beside other children, such as indentation.
			if (!(child instanceof SOAPElement)) {
				// This is value of soapElement--set it to the text.  (SOAP body 
				// content is either text or elements but not both.)
				Text text = (Text)child;
				if (text.getValue().trim().length() == 0 && (rv.hasChildren() || iter.hasNext())) {
					continue;
				}
				rv.setText(text.getValue());
				break;
			}
			else {
				// Recursion goes one level deeper for each level of element nesting.
				rv.addChild(convert((SOAPElement)child));
			}
		}
		return rv;
	}

	/**
	 * Convert a SoapEnvelope to a SOAPEnvelope.
	 * 
	 * @param source -- SoapEnvelope to convert.
	 * @param target -- SOAPEnvelope to convert to.
	 * 
	 * @throws SOAPException
	 */
	public static void convert(SoapEnvelope source, 
			SOAPEnvelope target) throws SOAPException {

		CheckParameter.notNull(source, "source");
		CheckParameter.notNull(target, "target");

		// Copy headers.
		XML[] headers = source.getHeaders();
		// getHeaders returns copies, so the source envelope's elements are left untouched. Headers
		// are added before the body.
		if (headers != null) {
			for (XML header : headers) {
				addHeader(header, target);
			}
		}
		
		// Set the one element of the SOAP envelope's body.
		if (source.getBodyContent() != null) {
			// getBodyContent returns a new copy on each call, so the body is copied once for the
			// test and once for the add.
			addChild(target.getBody(), source.getBodyContent(), target);
		}
	}

	/**
	 * Recursively adds XML element to a SOAPEnvelope.
	 * 
	 * @param parent -- parent of child to add.
	 * @param child -- element to add as a child.
	 * @param target -- target SOAPEnvelope.
	 * 
	 * @throws SOAPException
	 */
	private static void addChild(SOAPElement parent, XML child, 
			SOAPEnvelope target) throws SOAPException {
		
		CheckParameter.notNull(parent, "parent");
		CheckParameter.notNull(target, "target");

		// Create a Name for the child.
		Name childName = target.createName(child.getName(), child.getNamespacePrefix(), 
				child.getNamespace());
		// Add child to parent.
		SOAPElement childElement = parent.addChildElement(childName);

		// addChild and copyContent call each other, recursing once per nested element.
		copyContent(child, childElement, target);
	}

	/**
	 * Add a header to a SOAPEnvelope.
	 * 
	 * @param header -- header to add.
	 * @param targetEnvelope -- SOAPEnvelope to add to.
	 * 
	 * @throws SOAPException
	 */
	private static void addHeader(XML header, SOAPEnvelope targetEnvelope) 
	throws SOAPException {

		// Headers are created with addHeaderElement, not addChildElement, so that each becomes a
		// header element of the target's SOAP Header.
		SOAPHeader soapHeader = targetEnvelope.getHeader();
		// Create a Name for the SOAP header.
		Name headerName = targetEnvelope.createName(header.getName(), 
				header.getNamespacePrefix(), header.getNamespace());
		// Add the header.
		copyContent(header, soapHeader.addHeaderElement(headerName), 
				targetEnvelope);
	}

	/**
	 * Copy source's content (attributes, nested elements, text) to
	 * targetElement.
	 * 
	 * @param sourceElement -- element to copy.
	 * @param targetElement -- copy to here.
	 * @param targetEnvelope -- envelope to which targetElement belongs.
	 * 
	 * @throws SOAPException
	 */
	private static void copyContent(XML sourceElement, 
			SOAPElement targetElement, SOAPEnvelope targetEnvelope) 
	throws SOAPException {

		// Set sourceElement's attributes, if any.
		String[][] sourceAttributeNames = sourceElement.getAttributesNamesWithNamespaces();
		// Each entry is used in createName's order: local name, prefix, URI. The same triple then
		// looks up the attribute value.
		for (String[] attributeName : sourceAttributeNames) {
			targetElement.addAttribute(targetEnvelope.createName(attributeName[0], 
					attributeName[1], attributeName[2]), 
					sourceElement.getAttribute(attributeName[0], 
					attributeName[1], attributeName[2]));
		}

		// Add children.
		if (sourceElement.hasChildren()) {
			XML[] children = sourceElement.getChildrenRef();
			for (XML element : children) {
				addChild(targetElement, element, targetEnvelope);
			}
		}
		// Set text if there's some text and no children.
		else if (sourceElement.getText().length() != 0) {
			targetElement.addTextNode(sourceElement.getText());
		}
	}

}
