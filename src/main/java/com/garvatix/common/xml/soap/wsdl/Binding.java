package com.garvatix.common.xml.soap.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;

/**
 * Represents a WSDL binding.
 *
 */
public class Binding {

	/** This binding. */
	private final javax.wsdl.Binding binding;
	/** This binding's definition. */
	private final Definition definition;
	/** "rpc" or "document" style. */
	private final boolean styleIsRpc;

	/**
	 * Constructor.
	 * 
	 * @param binding
	 * @param definition -- definition to which binding belongs.
	 */
	Binding(javax.wsdl.Binding binding, Definition definition) {
		
		this.binding = binding;
		this.definition = definition;
		
		// The style is worked out once. Every Operation built from this binding shares the value.
		styleIsRpc = getIsStyleRpc();
	}

	/**
	 * Get binding name.
	 * @return name.
	 */
	public String getName() {
		return binding.getQName().getLocalPart();
	}
	
	/**
	 * Get the binding's operations.
	 * 
	 * @return binding's operations.
	 */
	public List<Operation> getOperations() {

		List<Operation> operations = new ArrayList<Operation>();
		Iterator<?> iter = binding.getBindingOperations().iterator();
		while (iter.hasNext()) {
			BindingOperation bindingOperation = (BindingOperation)iter.next();
			operations.add(new Operation(bindingOperation, styleIsRpc, definition));
		}
		// Each call builds new Operation wrappers in a list that cannot be modified.
		return Collections.unmodifiableList(operations);
	}

	/**
	 * @return true if operation style is rpc.
	 */
	public boolean isStyleRpc() {
		return styleIsRpc;
	}

	private boolean getIsStyleRpc() {
		
		boolean rv = false;		
		Iterator<?> extensibilityElementsIter = binding.getExtensibilityElements().iterator();
		while (extensibilityElementsIter.hasNext()) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement)extensibilityElementsIter.next();
			// Only SOAP binding elements decide the style. A missing style, or any value other
			// than "rpc", means document style. If several SOAP bindings are present, any one
			// marked "rpc" makes the whole binding rpc.
			if (extensibilityElement instanceof SOAPBinding) {
				SOAPBinding soapBinding = (SOAPBinding)extensibilityElement;
				// The style attribute is optional.
				if ("rpc".equals(soapBinding.getStyle())) {
					rv = true;
				}
			}
		}
		return rv;
	}
}
