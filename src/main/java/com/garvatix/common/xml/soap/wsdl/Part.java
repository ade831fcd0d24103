package com.garvatix.common.xml.soap.wsdl;

import com.sun.xml.xsom.XSAnnotation;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSContentType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPBody;

import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.DOMBuilder;
import org.jdom.output.SAXOutputter;
import org.w3c.dom.Element;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Represents a part of a message.
 *
 */
public class Part {

	/**
	 * A SOAP header part or SOAP body part.
	 */
	private final javax.wsdl.Part part;
	/**
	 * The binding operation to which this {@link Part} belongs.
	 */
	private final BindingOperation bindingOperation;

	/**
	 * True if operation input, false if operation output.
	 */
	private final boolean isInput;
	/**
	 * Definition to which this part belongs.
	 */
	private final Definition definition;

	/**
	 * Strongly suggest using public methods over other methods
	 * to get data, even if it's part of this class.  (Beware of
	 * null values.)
	 * 
	 * @param part -- WSDL part for which to get child elements.  Could be null when gathering
	 *                its BindingOperation's child elements.
	 * @param bindingOperation -- gather child parts of this binding's input/output.
	 * @param isInput -- true if this part is an input (as opposed to an output).
	 * @param definition -- to which this part belongs.
	 */
	Part(javax.wsdl.Part part, BindingOperation bindingOperation, boolean isInput,
			Definition definition) {
		// Operation always sets exactly one of part or bindingOperation. part is set for
		// document-style body parts and header parts, bindingOperation for rpc wrappers. The other
		// methods branch on whether part is null.
		this.part = part;
		this.bindingOperation = bindingOperation;
		this.isInput = isInput;
		this.definition = definition;
	}

	/**
	 * Get root element name.
	 * @return root element name.
	 */
	public String getRootElementName() {
		String rv;
		if (part != null) {
			// A part that declares an element takes its QName; one declared by type is named
			// after the part and has no namespace.
			rv = (part.getElementName() != null) ? part.getElementName().getLocalPart() : part.getName();
		}
		else {
			// Without a WSDL part, the root element is named after the operation. For example,
			// operation "getStatus" gives "getStatus" for input and "getStatusResponse" for
			// output.
			rv = bindingOperation.getOperation().getName();
			if (!isInput) {
				// The output element is named after the operation with Response appended.
				rv += "Response";
			} 
		}
		return rv;
	}

	/**
	 * Get root element namespace.
	 * 
	 * @return root element namespace.
	 */
	public String getRootElementNamespace() {
		
		String rv = null;
		if (part != null) {
			rv = (part.getElementName() != null) ? part.getElementName().getNamespaceURI() : null;
		}
		else {
			// Get namespace from binding input or output.
			Iterator<?> iter = (isInput ? 
					bindingOperation.getBindingInput().getExtensibilityElements().iterator() : 
					bindingOperation.getBindingOutput().getExtensibilityElements().iterator());
			// This takes the namespace of the first soap:body found and stays null if there is
			// none.
			while (iter.hasNext()) {
				ExtensibilityElement extensibilityElement = (ExtensibilityElement)iter.next();
				if (extensibilityElement instanceof SOAPBody) {
					SOAPBody soapBody = (SOAPBody)extensibilityElement;
					rv = soapBody.getNamespaceURI();
					break;
				}
			}
		}
		return rv;
	}

	/**
	 * Get the children, if any, of the top-level element for this part.
	 * 
	 * @return top-level children.
	 * @throws WsdlException
	 */
	public List<TopLevelChild> getTopLevelChildren() throws WsdlException {
		
		List<TopLevelChild> topLevelChildren = new ArrayList<TopLevelChild>();

		// Get the schemas for this Part's Definition.  These are written in xs.
		if (part != null) {
			try {
				// We need WSDL4J to parse the schemas so we get deal with 
				// external schemas and imports.  But we need XSOM to parse the
				// xs.  So after we get the types from WSDL4J we convert to XSOM.
				List<?> elements = definition.getTypes().getExtensibilityElements();
				// Every extensibility element of the types section is cast to Schema.
				for (int i = 0; i < elements.size(); i++) {
					Schema schema = (Schema)elements.get(i);
					XSSchemaSet xsSchemaSet = convertWsdl4jToXsom(schema);
					// A schema that XSOM could not parse gives null and is skipped, so the search
					// goes on with the rest.
					if (xsSchemaSet != null) {

						// Search for the element defined by this part.
						Collection<?> schemas = xsSchemaSet.getSchemas();
						for (Object schemaObject : schemas) {
							XSSchema xsSchema = (XSSchema)schemaObject;
							// Only schemas whose target namespace equals this part's root
							// namespace are searched.
							if (xsSchema.getTargetNamespace().equals(getRootElementNamespace())) {
								XSElementDecl xsElementDecl = 
									xsSchema.getElementDecl(getRootElementName());
								// Each schema that declares the element adds its children, so a
								// name declared in several schemas is listed once per match.
								if (xsElementDecl != null && xsElementDecl.getName().equals(getRootElementName())) {
									System.out.println("Encountered " + 
											getRootElementNamespace() + " " + getRootElementName());
									// Found the element.  Get its children, if any, and put
									// them in topLevelChildren.
									processMatchingType(topLevelChildren, xsElementDecl);
								}
							}
						}
					}
				}
			}
			catch (IOException e) {
				// IO and SAX failures reach callers as WsdlException.
				throw new WsdlException(e);
			}
			catch (SAXException e) {
				throw new WsdlException(e);				
			}
		}
		else {
			// Use Message rather than Part.
			Message message = (isInput ? bindingOperation.getOperation().getInput().getMessage() : 
				bindingOperation.getOperation().getOutput().getMessage());
			// Without a part, each message part name becomes a required child with an empty
			// namespace.
			Iterator<?> partNamesIterator = message.getParts().keySet().iterator();  
			while (partNamesIterator.hasNext()) {
				String partName = (String)partNamesIterator.next();
				topLevelChildren.add(new TopLevelChild(partName, "", "todo", true));
			}
		}
		return topLevelChildren;
	}

	/**
	 * Find and process the matching type in xsElementDecl, if any, and put
	 * its children in topLevelChildren.
	 * 
	 * @param topLevelChildren -- put children here.
	 * @param xsElementDecl -- process this for the one matching type and it's children, if any.
	 */
	private void processMatchingType(List<TopLevelChild> topLevelChildren, XSElementDecl xsElementDecl) {
		XSType xsType = xsElementDecl.getType();
		if (xsType.isComplexType()) {
			XSComplexType xsComplexType = xsType.asComplexType();
			XSContentType xsContentType = xsComplexType.getContentType();
			if (xsContentType instanceof XSParticle) {
				XSParticle xsParticle = (XSParticle)xsContentType;
				XSTerm xsTerm = xsParticle.getTerm();
				if (xsTerm instanceof XSModelGroup) {
					XSModelGroup xsModelGroup = (XSModelGroup)xsTerm;
					XSModelGroup.Compositor compositor = xsModelGroup.getCompositor();
					// Only all and sequence groups produce children. A choice or any other
					// compositor leaves the list unchanged.
					if (compositor.equals(XSModelGroup.ALL) || compositor.equals(XSModelGroup.SEQUENCE)) {
						System.out.println(compositor);
						int size = xsModelGroup.getSize();
						System.out.println("size:" + size);
						for (int j = 0; j < size; j++) {
							XSParticle innerXsParticle = xsModelGroup.getChild(j);
							XSTerm innerXsTerm = innerXsParticle.getTerm();
							// Nested groups and wildcards are not walked, so only direct element
							// children are listed.
							if (innerXsTerm instanceof XSElementDecl) {
								XSElementDecl innerXsElementDecl = 
									(XSElementDecl)innerXsTerm;
								System.out.println(innerXsElementDecl.getName());
								String namespace = innerXsElementDecl.getTargetNamespace();
								// An unqualified child, one with an empty target namespace, takes
								// the root element's namespace.
								if (namespace.length() == 0) {
									namespace = getRootElementNamespace();
								}
								XSAnnotation xsAnnotation = innerXsElementDecl.getAnnotation();
								if (xsAnnotation != null) {
									System.out.println(xsAnnotation);
									System.out.println(xsAnnotation.getAnnotation());
								}
								// A child is required when minOccurs is above zero. For example,
								// minOccurs 0 gives an optional child and 1 a required one.
								topLevelChildren.add(
										new TopLevelChild(innerXsElementDecl.getName(), 
												namespace, "doc: todo", innerXsParticle.getMinOccurs()>0));
							}
							else {
								System.out.println("inner not an element decl");
							}
						}
					}
					else if (compositor.equals(XSModelGroup.CHOICE)) {
						System.out.println("choice");
					}
					else {
						System.out.println("unknown compositor:" + compositor);
					}
				}
				else {
					System.out.println("not a model group");
				}
			}
			else {
				System.out.println("not a particle");
			}	
		}
		else {
			System.out.println("not a complex type");
		}
	}

	/**
	 * Convert a WSDL4J Schema to a XSOM schema.
	 * 
	 * @param schema -- schema written in WSDL4J.
	 * @return XSOM XSSchemaSet equivalent of schema.
	 * 
	 * @throws IOException
	 * @throws SAXException
	 */
	private XSSchemaSet convertWsdl4jToXsom(Schema schema)
	throws IOException, SAXException {

		// Get the w3c.dom member variable of the Schema and process it.
		Element element = schema.getElement();

		// Set up for XSOM parsing.
		XSOMParser parser = new XSOMParser();
		// The handler only prints and never throws, so parsing carries on past errors. The outcome
		// is decided at getResult.
		parser.setErrorHandler(new ErrorHandler() {
			@Override
			public void error(SAXParseException exception) throws SAXException {
				System.out.println(exception);
			}
			@Override
			public void fatalError(SAXParseException exception) throws SAXException {
				System.out.println(exception);
			}
			@Override
			public void warning(SAXParseException exception) throws SAXException {
				System.out.println(exception);
			}
		});
		ContentHandler contentHandler = parser.getParserHandler();

		// JDOM builder.  JDOM makes it easier to attach namespaces.
		DOMBuilder builder = new DOMBuilder();
		// The schema is rebuilt as a JDOM element so namespace declarations can be added before it
		// is replayed to XSOM as SAX events.
		org.jdom.Element schemaElement = builder.build(element);

		// Look up all the namespaces in the parent element and add them.
		// (XSOM will not be able to interpret namespaces without this.)
		Map<String, String> namespaces = definition.getNamespaces();
		// Every namespace declared on the WSDL definition is redeclared on the schema root, unless
		// the schema binds that prefix itself. This lets XSOM resolve prefixes the schema uses but
		// does not declare itself.
		for (Map.Entry<String, String> entry : namespaces.entrySet()) {
			if (schemaElement.getNamespace(entry.getKey()) == null) {
				schemaElement.addNamespaceDeclaration(Namespace.getNamespace(entry.getKey(), 
						entry.getValue()));
			}
		}

		// Now pass the contentHandler to SAXOutputter.
		SAXOutputter outputter = new SAXOutputter();
		// The handler has to be attached before output so the events reach the XSOM parser.
		outputter.setContentHandler(contentHandler);
		// Execute.
		try {
			outputter.output(schemaElement);
		}
		catch (JDOMException e) {
			// A failure while replaying is only printed. getResult below still decides whether a
			// schema set comes back.
			e.printStackTrace();
		}

		// Finally--get the result.
		XSSchemaSet xsSchemaSet = null;
		try {
			// Catching Throwable turns any failure, including errors, into a null result, which
			// the caller skips.
			xsSchemaSet = parser.getResult();
		}
		catch (Throwable e) {
			// Any failure yields a null schema set.
			System.out.println("parsing failed");
		}
		return xsSchemaSet;
	}

}
