/*
 * Base for XSL elements with a 'test' expression stored as the element's 'test' attribute; the XML
 * constructor copies it only when present, and clone carries it over to the copy.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public abstract class XSLNodeWithTest extends XSLNode {

	public XSLNodeWithTest(String aName) {
		super(aName);
	}

	public XSLNodeWithTest(XML xml) {
		super(xml);
		if (xml.getAttribute("test") != null) {
			setTest(xml.getAttribute("test"));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		XSLNodeWithTest newElement = (XSLNodeWithTest) super.clone();
		newElement.setTest(getTest());
		return newElement;
	}

	public String getTest() {
		return getAttribute("test");
	}

	public void setTest(String aTest) {
		setAttribute("test", aTest);
	}
}
