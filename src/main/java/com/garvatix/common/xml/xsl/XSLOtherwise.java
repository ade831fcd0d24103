/*
 * Models an xsl otherwise element, which has no attributes of its own.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLOtherwise extends XSLNode {

	public XSLOtherwise() {
		super("otherwise");
	}

	public XSLOtherwise(XML xml) {
		super(xml);
	}

	public String toString() {
		return "Otherwise";
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.OTHERWISE;
	}

	/**
	 * Allows the same children as a template body.
	 */
	public void initializeValidTypes() {
		setValidChildren(validTypesForTemplates());
	}
}
