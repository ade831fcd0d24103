package com.garvatix.common.xml.soap.wsdl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

/**
 * Represents a parsed WSDL.
 * 
 */
public class WSDL {
    private final List<Service> services = new ArrayList<Service>();

    /**
     * Constructs an instance of <code>WSDL</code> representing the WSDL
     * associated with the supplied <code>URL</code>.
     * 
     * @param url
     *            example: <code>new URL("http://foo.com/mywsdl.wsdl")</code>
     * @throws WsdlException
     *             if an error occurs while constructing this object
     */
    public WSDL(URL url) throws WsdlException {
        try {
            // The URL is read through its string form, so a null url throws NullPointerException
            // rather than WsdlException.
            final WSDLReader wsdlReader = WSDLFactory.newInstance().newWSDLReader();
            final Definition definition = wsdlReader.readWSDL(url.toString());
            @SuppressWarnings("unchecked")
            final Collection<javax.wsdl.Service> definedServices = definition.getServices().values();
            // One Service is built for each service in the definition, in the order the
            // definition's map yields them.
            for (javax.wsdl.Service definedService : definedServices) {
                services.add(new Service(definedService, definition));
            }
        }
        catch (WSDLException e) {
            throw new WsdlException(e);
        }
    }

    /**
     * Returns a collection of WSDL services
     * 
     * @return Non-<code>null</code> list
     */
    public List<Service> getServices() {
        // Callers get a read-only view; only the constructor adds to the list.
        return Collections.unmodifiableList(services);
    }
}
