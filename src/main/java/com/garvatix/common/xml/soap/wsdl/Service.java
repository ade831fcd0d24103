package com.garvatix.common.xml.soap.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;

import org.w3c.dom.Element;

/**
 *  WSDL service.
 *
 */
public class Service {
	
	/** The service this class represents. */
	private final javax.wsdl.Service service;
	/** Definition to which this service belongs. */
	private final Definition definition;

	/** Constructor.  Package visibility.
	 * 
	 * @param service -- the service this class represents.
	 * @param definition -- to which this service belongs.
	 * 
	 */
	Service(javax.wsdl.Service service, Definition definition) {
		this.service = service;
		this.definition = definition;
	}

	/**
	 * Get the name of this service.
	 * 
	 * @return service name.
	 */
	public String getName() {
		return service.getQName().getLocalPart();
	}
	
	/**
	 * Get the service's documentation string.
	 * 
	 * @return doc string or null if none.
	 */
	public String getDocumentation() {
		
		String rv = null;
		Element documentationElement = service.getDocumentationElement();
		if (documentationElement != null && documentationElement.getFirstChild() != null) {
			// Only the first child node's value is returned, so text split across several nodes is
			// cut at the first one. An empty element gives null.
			rv = documentationElement.getFirstChild().getNodeValue();
		}
		
		return rv;
	}
	
	/**
	 * Get service ports.
	 * 
	 * @return unmodifiable list of service ports, empty if none.
	 * 
	 */
	public List<Port> getPorts() {
		
		List<Port> ports = new ArrayList<Port>();
		// Port order follows the iteration order of the map returned by the service's getPorts.
		Iterator<?> iter = service.getPorts().values().iterator();
		while (iter.hasNext()) {
			javax.wsdl.Port port = (javax.wsdl.Port)iter.next();
			ports.add(new Port(port, definition));
		}
		// Each call builds new Port wrappers, so the wrappers are not shared between calls.
		return Collections.unmodifiableList(ports);
	}
}
