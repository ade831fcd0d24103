/*
 * Models an xsl strip-space element; its 'elements' attribute is read and written as one string
 * and is not split into names.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLStripSpace extends XSLNode {

	public XSLStripSpace() {
		super("strip-space");
	}

	public XSLStripSpace(XML xml) {
		super(xml);
	}

	public String toString() {
		// A missing attribute prints as "Strip Space: null".
		return "Strip Space: " + getElements();
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.STRIP_SPACE;
	}

	public String getElements() {
		return getAttribute("elements");
	}

	public void setElements(String elements) {
		setAttribute("elements", elements);
	}
}
