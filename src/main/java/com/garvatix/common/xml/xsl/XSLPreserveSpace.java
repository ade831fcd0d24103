/*
 * Models an xsl preserve-space element, whose 'elements' attribute holds the element names as one
 * unsplit string.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLPreserveSpace extends XSLNode {

	public XSLPreserveSpace() {
		super("preserve-space");
	}

	public XSLPreserveSpace(XML xml) {
		super(xml);
	}

	public String toString() {
		// A missing attribute prints as "Preserve Space: null".
		return "Preserve Space: " + getElements();
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.PRESERVE_SPACE;
	}

	public String getElements() {
		return getAttribute("elements");
	}

	public void setElements(String elements) {
		setAttribute("elements", elements);
	}
}
