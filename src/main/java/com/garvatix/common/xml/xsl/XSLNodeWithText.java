package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * The first two constructors bind the element to the XSLT namespace with prefix "xsl". The
 * three-argument form leaves the prefix and URI to the caller.
 */
public abstract class XSLNodeWithText extends XSLNode {

	public XSLNodeWithText(String aName) {
		super(aName);
		setNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
	}

	/**
	 * This constructor is used to convert an existing XML element into an XSL
	 * element.
	 * 
	 * @param xml      XML element to convert
	 */
	public XSLNodeWithText(XML xml) {
		super(xml);
		setNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
		// The text is copied after the namespace is set.
		setText(xml.getText());
	}
	
	public XSLNodeWithText(String aName, String aPrefix, String aURI) {
		super(aName, aPrefix, aURI);
	}

	public Object clone() throws CloneNotSupportedException {
		XSLNodeWithText newElement = (XSLNodeWithText) super.clone();
		newElement.setText(getText());
		return newElement;
	}
}
