/*
 * Converts SOAP envelopes between SAAJ's SOAPEnvelope and SoapEnvelope, which holds an array of
 * header elements and one body element, in both directions. It also reads WSDL files from the
 * classpath fixtures /wsdl/status.wsdl and /wsdl/headers.wsdl into services, ports, bindings,
 * operations and message parts. Those fixtures must match the counts and names asserted here.
 */
package com.garvatix.common.xml.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.soap.wsdl.Operation;
import com.garvatix.common.xml.soap.wsdl.Part;
import com.garvatix.common.xml.soap.wsdl.Port;
import com.garvatix.common.xml.soap.wsdl.Service;
import com.garvatix.common.xml.soap.wsdl.TopLevelChild;
import com.garvatix.common.xml.soap.wsdl.WSDL;
import com.garvatix.common.xml.soap.wsdl.WsdlException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

public class SoapAndWsdlTest {
    /**
     * Builds a SAAJ message from the UTF-8 bytes with empty MIME headers and returns only its
     * envelope.
     */
    private static SOAPEnvelope parse(String text) throws Exception {
        SOAPMessage message = MessageFactory.newInstance().createMessage(new MimeHeaders(),
                new ByteArrayInputStream(text.getBytes("UTF-8")));
        return message.getSOAPPart().getEnvelope();
    }

    @Test
    public void convertsEnvelopesBothWays() throws Exception {
        // The SOAP 1.1 envelope namespace, reused below to find Header and Body by name and
        // namespace.
        String soap = "http://schemas.xmlsoap.org/soap/envelope/";
        // Two header entries in a fixed order and a namespaced body element with an attribute and
        // two repeated children.
        SOAPEnvelope parsed = parse("<e:Envelope xmlns:e=\"" + soap + "\"><e:Header><t:token xmlns:t=\"urn:t\">abc</t:token>"
                + "<t:trace xmlns:t=\"urn:t\">1</t:trace></e:Header><e:Body><m:order xmlns:m=\"urn:m\" id=\"7\">"
                + "<m:item>pen</m:item><m:item>ink</m:item></m:order></e:Body></e:Envelope>");
        SoapEnvelope envelope = SoapEnvelopeConverter.convert(parsed);
        assertEquals(2, envelope.getHeaders().length);
        assertEquals("abc", envelope.getHeaders()[0].getText());
        XML order = envelope.getBodyContent();
        assertEquals("order", order.getName());
        assertEquals("7", order.getAttribute("id"));
        assertEquals(2, order.getChildren().length);

        // The reverse direction writes into a new SAAJ message, serializes it, and reparses it
        // with the XML wrapper. Header order, the body namespace, the attribute and child order
        // must all survive.
        SOAPMessage out = MessageFactory.newInstance().createMessage();
        SoapEnvelopeConverter.convert(envelope, out.getSOAPPart().getEnvelope());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        out.writeTo(written);
        XML back = read(written.toString("UTF-8"));
        XML header = back.getChild("Header", soap);
        assertEquals("trace", header.getChildren()[1].getName());
        XML body = back.getChild("Body", soap).getFirstChild();
        assertEquals("urn:m", body.getNamespace());
        assertEquals("7", body.getAttribute("id"));
        assertEquals("ink", body.getChildren()[1].getText());

        // The newlines and indentation between ping's children must not count as children, so only
        // a and b remain.
        SoapEnvelope noHeader = SoapEnvelopeConverter.convert(parse("<e:Envelope xmlns:e=\"" + soap
                + "\"><e:Body><m:ping xmlns:m=\"urn:m\">\n  <m:a>1</m:a>\n  <m:b>2</m:b>\n</m:ping></e:Body></e:Envelope>"));
        assertEquals(0, noHeader.getHeaders().length);
        assertEquals("ping", noHeader.getBodyContent().getName());
        assertEquals(2, noHeader.getBodyContent().getChildren().length);

        // An empty header array and an unprefixed default namespace are sent through SAAJ and
        // converted back; the namespace, the attribute and the second sku must be kept.
        SOAPMessage trade = MessageFactory.newInstance().createMessage();
        SoapEnvelopeConverter.convert(new SoapEnvelope(new XML[0], read("<order xmlns=\"urn:trade\" qty=\"3\">"
                + "<sku>A1</sku><sku>B2</sku></order>")), trade.getSOAPPart().getEnvelope());
        XML order2 = SoapEnvelopeConverter.convert(trade.getSOAPPart().getEnvelope()).getBodyContent();
        assertEquals("urn:trade", order2.getNamespace());
        assertEquals("3", order2.getAttribute("qty"));
        assertEquals("B2", order2.getChildren()[1].getText());
    }

    @Test
    public void readsServicesPortsOperationsAndParts() throws Exception {
        // The fixture is expected to define one service with two ports: a document-style
        // StatusPort and an RPC-style port under another name.
        URL url = getClass().getResource("/wsdl/status.wsdl");
        List<Service> services = new WSDL(url).getServices();
        assertEquals(1, services.size());
        Service service = services.get(0);
        assertEquals("StatusService", service.getName());
        assertEquals(2, service.getPorts().size());
        Port document = null;
        Port rpc = null;
        // Ports are told apart by name, so the test does not depend on their list order.
        for (Port port : service.getPorts()) {
            if (port.getName().equals("StatusPort")) {
                document = port;
            } else {
                rpc = port;
            }
        }
        // The endpoint comes back as a URL equal to the fixture's service address.
        assertEquals(new URL("http://127.0.0.1:8080/status"), document.getEndpoints().get(0));
        assertFalse(document.getBinding().isStyleRpc());
        Operation getStatus = document.getBinding().getOperations().get(0);
        assertEquals("getStatus", getStatus.getName());
        assertEquals("urn:test:status#getStatus", getStatus.getSoapAction());
        // For the document-style operation, the input part's root element and namespace come from
        // the schema, and its top-level children carry required flags: host is required and the
        // second child is optional.
        Part input = getStatus.getInputBodyParts().get(0);
        assertEquals("getStatus", input.getRootElementName());
        assertEquals("urn:test:status", input.getRootElementNamespace());
        List<TopLevelChild> children = input.getTopLevelChildren();
        assertEquals(2, children.size());
        assertEquals("host", children.get(0).getElementName());
        assertTrue(children.get(0).isRequired());
        assertFalse(children.get(1).isRequired());
        assertEquals("getStatusResponse", getStatus.getOutputBodyParts().get(0).getRootElementName());

        // On the RPC port, the output part's root element is expected to be echoResponse in
        // urn:test:echo, and the input part to have two top-level children.
        assertTrue(rpc.getBinding().isStyleRpc());
        Operation echo = rpc.getBinding().getOperations().get(0);
        Part echoOut = echo.getOutputBodyParts().get(0);
        assertEquals("echoResponse", echoOut.getRootElementName());
        assertEquals("urn:test:echo", echoOut.getRootElementNamespace());
        assertEquals(2, echo.getInputBodyParts().get(0).getTopLevelChildren().size());

        // A WSDL URL that does not resolve must raise WsdlException.
        try {
            new WSDL(new URL(url, "missing.wsdl"));
            fail();
        } catch (WsdlException expected) {
        }
    }

    @Test
    public void readsHeadersFromTheirOwnMessageAndEmptyDocumentation() throws Exception {
        // The fixture gives no documentation, so both the service's and the operation's
        // getDocumentation are expected to return null. The input header part is expected to come
        // from the header's own message, giving an auth root with a user child.
        Service service = new WSDL(getClass().getResource("/wsdl/headers.wsdl")).getServices().get(0);
        assertNull(service.getDocumentation());
        Operation ping = service.getPorts().get(0).getBinding().getOperations().get(0);
        assertNull(ping.getDocumentation());
        Part auth = ping.getInputHeaderParts().get(0);
        assertEquals("auth", auth.getRootElementName());
        assertEquals("user", auth.getTopLevelChildren().get(0).getElementName());
    }

    /**
     * Package-private so other tests in this package can parse strings the same way.
     */
    static XML read(String text) throws Exception {
        return XML.read(new StringReader(text));
    }
}
