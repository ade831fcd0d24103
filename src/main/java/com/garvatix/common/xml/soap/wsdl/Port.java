package com.garvatix.common.xml.soap.wsdl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;

/**
 * WSDL port.
 *
 */
public class Port {

	private final javax.wsdl.Port port;
	/** Definition to which this port belongs. */
	private final Definition definition;

	/**
	 * Constructor.
	 * 
	 * @param port
	 * @param definition -- to which the port belongs.
	 */
	public Port(javax.wsdl.Port port, Definition definition) {
		this.port = port;
		this.definition = definition;
	}

	/**
	 * Get the port's name.
	 * 
	 * @return port's name.
	 */
	public String getName() {
		return port.getName();
	}

	/**
	 * Get the port's binding.
	 * 
	 * @return port's binding.
	 */
	public Binding getBinding() {
		// Each call builds a new Binding, which works out the style again.
		return new Binding(port.getBinding(), definition);
	}

	/**
	 * Get the SOAP addresses for this port.
	 * 
	 * @return port addresses.
	 */
	public List<URL> getEndpoints() {
		List<URL> rv = new ArrayList<URL>();
		System.out.println("getting endpoints");
		Iterator<?> iter = port.getExtensibilityElements().iterator();
		while (iter.hasNext()) {
			ExtensibilityElement extensibilityElement = (ExtensibilityElement)iter.next();
			if (extensibilityElement instanceof SOAPAddress) {
				SOAPAddress soapAddress = (SOAPAddress)extensibilityElement;
				try {
					// Each SOAP address becomes one URL, in the order of the port's extensibility
					// elements.
					rv.add(new URL(soapAddress.getLocationURI()));
				} catch (MalformedURLException e) {
					// A location that is not a valid URL is left out, so the list can be shorter
					// than the number of addresses, or empty.
					e.printStackTrace();
				}
				System.out.println(soapAddress.getLocationURI());
			}
		}
		return rv;
	}

}
