/*
 * Base for XSL elements that carry both a name and a 'select' attribute; the select value lives in
 * the element's attribute map and is read back through getSelect.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public abstract class XSLNodeWithNameAndSelect extends XSLNodeWithName {

	public XSLNodeWithNameAndSelect(String aName) {
		super(aName);
	}

	public XSLNodeWithNameAndSelect(XML xml) {
		super(xml);
		// The attribute is copied only when the source element has one.
		if (xml.getAttribute("select") != null)
			setAttribute("select", xml.getAttribute("select"));
	}

	public Object clone() throws CloneNotSupportedException {
		XSLNodeWithNameAndSelect newElement = (XSLNodeWithNameAndSelect) super.clone();
		newElement.setSelect(getSelect());
		return newElement;
	}

	public String getSelect() {
		return getAttribute("select");
	}

	public void setSelect(String aSelect) {
		setAttribute("select", aSelect);
	}
}
