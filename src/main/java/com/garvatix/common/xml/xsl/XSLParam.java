package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * Models an xsl param element, named and optionally given a 'select' value, whose children may be
 * anything a template body allows.
 */
public class XSLParam extends XSLNodeWithNameAndSelect {

	public XSLParam() {
		super("param");
	}

	public XSLParam(XML xml) {
		super(xml);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("Parameter: ");
		appendValue(buf, "Select", getSelect(), false);
		appendValue(buf, "Name", getName(), true);
		return buf.toString();
	}
	
	public XSLNodeType getNodeType() {
		return XSLNodeType.PARAM;
	}

	public void initializeValidTypes() {
		setValidChildren(validTypesForTemplates());
	}
}
