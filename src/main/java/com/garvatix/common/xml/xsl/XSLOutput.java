/*
 * Models an xsl output element whose boolean options are stored as "yes" or "no" attributes; each
 * boolean getter treats a missing attribute as true, so the private null checks are used wherever
 * absence must be kept apart from true.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLOutput extends XSLNode {

	public XSLOutput() {
		super("output");
	}

	public XSLOutput(XML xml) {
		super(xml);
		if (xml.getAttribute("cdata-section-elements") != null)
			setCdataElements(xml.getAttribute("cdata-section-elements"));
		if (xml.getAttribute("encoding") != null)
			setEncoding(xml.getAttribute("encoding"));
		if (xml.getAttribute("indent") != null) {
			// Any value other than a case-insensitive "yes" is stored as "no", so "YES" becomes
			// "yes" and "true" becomes "no".
			setIndent(xml.getAttribute("indent").equalsIgnoreCase("yes"));
		}
		if (xml.getAttribute("omit-xml-declaration") != null)
			setOmitXMLDeclaration(xml.getAttribute("omit-xml-declaration").equalsIgnoreCase("yes"));
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("Output: ");
		// The last argument is true only when no later field will be appended; with just encoding
		// and indent set, Format and CDATA get false and Indent gets true.
		appendValue(buf, "Format", getEncoding(), (areCdataElementsNull() & isIndentNull() & isOmitXMLNull()));
		appendValue(buf, "CDATA", getCdataElements(), (isIndentNull() & isOmitXMLNull()));
		// Indent and Omit XML appear only when present, while Format and CDATA are appended even
		// when null.
		if (!isIndentNull())
			appendValue(buf, "Indent", isIndent() ? true : false, isOmitXMLNull());
		if (!isOmitXMLNull())
			appendValue(buf, "Omit XML", isOmitXMLDeclaration() ? true : false, true);
		return buf.toString();
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.OUTPUT;
	}

	public Object clone() throws CloneNotSupportedException {
		XSLOutput newElement = (XSLOutput) super.clone();
		// The two string attributes are copied even when they are absent.
		newElement.setCdataElements(getCdataElements());
		// The getters return true when the attribute is absent, so indent and omit-xml-declaration
		// are copied only when present.
		if (!isIndentNull())
			newElement.setIndent(isIndent());
		newElement.setEncoding(getEncoding());
		if (!isOmitXMLNull())
			newElement.setOmitXMLDeclaration(isOmitXMLDeclaration());
		return newElement;
	}

	public String getCdataElements() {
		return getAttribute("cdata-section-elements");
	}
	
	public void setCdataElements(String aCdataElements) {
		setAttribute("cdata-section-elements", aCdataElements);
	}

	private boolean areCdataElementsNull() {
		return getAttribute("cdata-section-elements") == null;
	}
	
	public String getEncoding() {
		return getAttribute("encoding");
	}
	
	public void setEncoding(String aFormat) {
		setAttribute("encoding", aFormat);
	}

	public boolean isIndent() {
		// For example, indent="Yes" gives true, indent="no" gives false, and a missing attribute
		// gives true.
		return !isIndentNull() ? getAttribute("indent").equalsIgnoreCase("yes") : true;
	}

	public void setIndent(boolean anIndent) {
		setAttribute("indent", anIndent ? "yes" : "no");
	}

	private boolean isIndentNull() {
		return getAttribute("indent") == null;
	}

	public boolean isOmitXMLDeclaration() {
		return !isOmitXMLNull() ? getAttribute("omit-xml-declaration").equalsIgnoreCase("yes") : true;
	}

	public void setOmitXMLDeclaration(boolean omitXMLDeclaration) {
		setAttribute("omit-xml-declaration", omitXMLDeclaration ? "yes" : "no");
	}

	private boolean isOmitXMLNull() {
		return getAttribute("omit-xml-declaration") == null;
	}
}
