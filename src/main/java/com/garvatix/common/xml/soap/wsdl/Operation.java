package com.garvatix.common.xml.soap.wsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;

import org.w3c.dom.Element;

/**
 * Represents an operation defined in a WSDL.
 *
 */
public class Operation {

	/** The operation's binding. */
	private final BindingOperation bindingOperation;

	/** True if operation style is rpc, false if operation style is document. */
	private final boolean styleIsRpc;
	/** Definition to which this operation belongs. */
	private final Definition definition;

	/**
	 * Constructor.
	 * 
	 * @param bindingOperation
	 * @param styleIsRpc -- true if rpc style, false if document style.
	 * @param definition -- this operation's definition.
	 */
	public Operation(BindingOperation bindingOperation, boolean styleIsRpc, 
			Definition definition) {
		this.bindingOperation = bindingOperation;
		this.styleIsRpc = styleIsRpc;
		this.definition = definition;
	}

	/**
	 * Get the operation's name.
	 * 
	 * @return operation's name.
	 */
	public String getName() {
		return bindingOperation.getOperation().getName();
	}

	/**
	 * Get the operation's documentation text.
	 * 
	 * @return doc text or null if none.
	 */
	public String getDocumentation() {

		String rv = null;
		Element documentationElement = bindingOperation.getOperation().getDocumentationElement();
		if (documentationElement != null && documentationElement.getFirstChild() != null) {
			// Only the first child node's value is returned, so text split across several nodes is
			// cut at the first one. An empty element gives null.
			rv = documentationElement.getFirstChild().getNodeValue();
		}

		return rv;
	}

	/**
	 * Get the operations SOAP action.
	 * 
	 * @return SOAP action.
	 */
	public String getSoapAction() {

		String rv = null;
		Iterator<?> iter = bindingOperation.getExtensibilityElements().iterator();
		while (iter.hasNext()) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement)iter.next();
			if (extensibilityElement instanceof SOAPOperation) {
				SOAPOperation soapOperation = (SOAPOperation)extensibilityElement;
				// If several SOAP operation elements are present, the last one's action wins. The
				// result is null when there are none.
				rv = soapOperation.getSoapActionURI();
			}
		}
		
		return rv;
	}

	/**
	 * Get the operation's input header parts.
	 * 
	 * @return the operation's input header parts.
	 */
	public List<Part> getInputHeaderParts() {

		// Header parts are collected the same way for rpc and document style.
		List<Part> rv = new ArrayList<Part>();

		List<?> extensibilityElements = bindingOperation.getBindingInput().getExtensibilityElements();
		Message message = bindingOperation.getOperation().getInput().getMessage();
		extractHeaderParts(rv, extensibilityElements, message, true);

		return rv;
	}

	/**
	 * Get parts for method input.
	 * 
	 * @return parts.
	 */
	public List<Part> getInputBodyParts() {

		List<Part> rv = new ArrayList<Part>();

		if (styleIsRpc) {
			// In rpc style the body is one wrapper part with no WSDL part. Part takes its name and
			// namespace from the binding operation.
			rv.add(new Part(null, bindingOperation, true, definition));
		}
		else {
			List<?> extensibilityElements = bindingOperation.getBindingInput().getExtensibilityElements();
			Message message = bindingOperation.getOperation().getInput().getMessage();
			// Document style takes its body parts from the soap:body element of the binding input.
			extractBodyParts(rv, extensibilityElements, message, true);
		}

		return rv;
	}

	/**
	 * Get parts for method output.
	 * 
	 * @return parts.
	 */
	public List<Part> getOutputBodyParts() {

		List<Part> rv = new ArrayList<Part>();

		if (styleIsRpc) {
			rv.add(new Part(null, bindingOperation, false, definition));
		}
		else {
			List<?> extensibilityElements = bindingOperation.getBindingOutput().getExtensibilityElements();
			Message message = bindingOperation.getOperation().getOutput().getMessage();
			// Passing false marks these as output parts, which affects the names Part derives.
			extractBodyParts(rv, extensibilityElements, message, false);
		}

		return rv;
	}

	/**
	 * Get header parts for method output.
	 * 
	 * @return parts.
	 */
	public List<Part> getOutputHeaderParts() {

		List<Part> rv = new ArrayList<Part>();

		// A one-way operation has no output and so no output headers.
		if (bindingOperation.getBindingOutput() != null) {
			List<?> extensibilityElements = bindingOperation.getBindingOutput().getExtensibilityElements();
			Message message = bindingOperation.getOperation().getOutput().getMessage();
			extractHeaderParts(rv, extensibilityElements, message, false);
		}

		return rv;
	}

	/**
	 * Get parts of rv from extensibilityElements and message.
	 * 
	 * @param rv -- list to fill up
	 * @param extensibilityElements -- input/output extensibility elements
	 * @param message -- get part values from here
	 * @param isInput -- true if getting input parts, false if getting output parts
	 */
	private void extractBodyParts(List<Part> rv, List<?> extensibilityElements, Message message, boolean isInput) {

		for (Object element : extensibilityElements) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement)element;
			if (extensibilityElement instanceof SOAPBody) {
				SOAPBody soapBody = (SOAPBody)extensibilityElement;
				// A soap:body that has a parts list contributes only those parts, in list order.
				// Without a list, every part of the message is used, in the iteration order of the
				// message's part map.
				if (soapBody.getParts() != null) {
					@SuppressWarnings("unchecked")
					Iterator<String> partsIter = soapBody.getParts().iterator();
					while (partsIter.hasNext()) {
						rv.add(new Part(message.getPart(partsIter.next()), null, isInput, definition));
					}
				}
				else {
					// SOAPBody's parts is null--get the parts from message.
					Iterator<?> partsIterator = message.getParts().values().iterator();
					while (partsIterator.hasNext()) {
						rv.add(new Part((javax.wsdl.Part)partsIterator.next(), null, isInput, definition));
					}
				}
			}
		}
	}

	/**
	 * Get SOAP header parts.  (These always have a value for the part attribute.)
	 * 
	 * @param rv
	 * @param extensibilityElements
	 * @param message
	 * @param isInput
	 */
	private void extractHeaderParts(List<Part> rv, List<?> extensibilityElements,
			Message message, boolean isInput) {

		for (Object element : extensibilityElements) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement)element;
			if (extensibilityElement instanceof SOAPHeader) {
				SOAPHeader soapHeader = (SOAPHeader)extensibilityElement;
				// Headers are added in the order their soap:header elements appear. The part is
				// looked up in the message the soap:header names, else in this operation's own.
				Message headerMessage = (soapHeader.getMessage() != null) ? definition.getMessage(soapHeader.getMessage()) : message;
				rv.add(new Part(headerMessage.getPart(soapHeader.getPart()), 
						null, isInput, definition));
			}
		}
	}

}
