package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Namespace;

/**
 * Root node of an XSLT document.
 */
public class XSLStylesheet extends XSLNode {

	public XSLStylesheet() {
		super("stylesheet");
		setNameSpace("http://www.w3.org/1999/XSL/Transform");
		// setNameSpace already forces prefix "xsl", so this call changes nothing after it.
		setPrefix("xsl");
		setVersion("1.0");
	}

	public XSLStylesheet(XML xml) {
		super(xml);
		// The version may be null when the source has no version attribute.
		setVersion(xml.getAttribute("version"));
		// The order matters. setNameSpace resets the prefix to "xsl", so setPrefix must come after
		// it to keep the document's own prefix.
		setNameSpace(xml.getNamespace());
		setPrefix(xml.getNamespacePrefix());
	}

	protected boolean isStylesheet() {
		return true;
	}
	
	public void initializeValidTypes() {
		XSLNodeType[] types = { XSLNodeType.TEMPLATE, 
									XSLNodeType.OUTPUT, 
									XSLNodeType.STRIP_SPACE,
									XSLNodeType.PRESERVE_SPACE, 
									XSLNodeType.DECIMAL_FORMAT, 
									XSLNodeType.PARAM,
									XSLNodeType.VARIABLE,
									XSLNodeType.XML_COMMENT,
									XSLNodeType.TOKEN };
		
		setValidChildren(types);		
	}

	/**
	 * PARAM, TEMPLATE and TOKEN are not among the must-be-first types for a stylesheet.
	 */
	protected XSLNodeType[] getMustBeFirstTypes() {
		return new XSLNodeType[] { XSLNodeType.OUTPUT, XSLNodeType.DECIMAL_FORMAT,
				XSLNodeType.STRIP_SPACE, XSLNodeType.PRESERVE_SPACE, XSLNodeType.VARIABLE };
	}
	
	/**
	 * Only OUTPUT is limited here, and only when the first child is already an OUTPUT. Every other
	 * type is reported as not present.
	 */
	protected boolean alreadyGotOne(XSLNodeType aType) {
		if (aType.equals(XSLNodeType.OUTPUT) && 
				(getChildNodes().size() > 0) && 
				getChildNodes().firstElement().getNodeType().equals(aType))
			return true;
		else
			return false;
	}

	/**
	 * Get an XSL object from the file represented by the given filename.
	 *  
	 * @param fileName
	 * @throws IOException
	 * @throws InvalidXMLFormatException
	 */
	public static XSLNode readXSL(String fileName) throws IOException, InvalidXMLFormatException {
		return readXSL(new File(fileName));
	}

	/**
	 * Get an XSL object from the file represented by the given handle.
	 * 
	 * @param file      handle to file containing the XML structures.
	 * @return the object or <b>null</b> if it cannot be built from the
	 *                  XML document.
	 * @throws IOException
	 * @throws InvalidXMLFormatException
	 */
	public static XSLNode readXSL(File file) throws InvalidXMLFormatException, IOException {
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
			return readXSL(stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	/**
	 * Get an XSL object from the given stream.
	 * 
	 * @param stream     stream to read   
	 * @return object for XSL stylesheet
	 * @throws InvalidXMLFormatException if input is not valid XML
	 */
	public static XSLNode readXSL(InputStream stream) throws InvalidXMLFormatException {
		XML xml = XML.readWithTokens(stream, true);
		XSLNode node = null;
		try {
			// The root's namespace prefix is passed to the factory and also stored on the node.
			node = XSLNodeFactory.manufacture(new XML(xml).removeChild(), xml.getNamespacePrefix());
			node.setXslNamespacePrefix(xml.getNamespacePrefix());
			// Valid child types are set before the children are added from the parsed document.
			node.initializeValidTypes();
			node.addChildrenFor(xml);
		} catch (Exception ex) {
			// A root that cannot be built fails the read rather than giving null or a partial node.
			throw new InvalidXMLFormatException(ex);
	   }
	   return node;
	}

	public String toString() {
		return "XSLT Stylesheet";
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.STYLESHEET;
	}

	public String getNameSpace() {
		return getNamespace();
	}

	public void setNameSpace(String aNameSpace) {
		// The prefix is always reset to "xsl", whatever it was before.
		setNamespace(aNameSpace);
		setPrefix("xsl");
	}

	public String getVersion() {
		return getAttribute("version");
	}

	public void setVersion(String aVersion) {
		setAttribute("version", aVersion);
	}

	public String getPrefix() {
		return getNamespacePrefix();
	}

	public void setPrefix(String aPrefix) {
		// Only the prefix changes, and the current namespace URI is kept.
		setNamespace(aPrefix, getNamespace());
	}

	/**
	 * Replaces the additional namespace declarations on the stylesheet node.
	 * 
	 * @param additionalNamespaces map of prefix to namespace URI
	 */
	public void setAdditionalNamespaces(Map<String, String> additionalNamespaces) {
    	// delete all additional namespaces and then add the new ones.
		for (int i=getAdditionalNamespacesList().size()-1; i >= 0; i--) {
			// The list is read again on each pass and walked from the end, so removals do not
			// shift indices still to be visited.
			Namespace ns = (Namespace)getAdditionalNamespacesList().get(i);
			removeNamespace(ns);
		}
		for (Map.Entry<String, String> entry : additionalNamespaces.entrySet())
			addNamespaceDeclaration(entry.getKey(), entry.getValue());
   }

	/**
	 * This method will return a map of prefix to URI for the additional namespaces.
	 */
	public Map<String, String> getAdditionalNamespaces() {
		List<?> additionalNamespaces = super.getAdditionalNamespacesList();
		Map<String, String> namespaces = new HashMap<String, String>();
		for (Iterator<?> iter = additionalNamespaces.iterator(); iter.hasNext();) {
			Namespace ns = (Namespace)iter.next();
			// If two declarations share a prefix, the later one wins. HashMap keeps no declaration
			// order.
			namespaces.put(ns.getPrefix(), ns.getURI());
		}
		return namespaces;
   }
}
