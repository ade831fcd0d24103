package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * Base class for nodes with a 'select' attribute. This allows clients to cast
 * an XSLNode to this node and then perform operations on the lookup without a
 * lot of instanceof operators.
 */
public abstract class XSLNodeWithSelect extends XSLNode {

	/**
	 * Both constructors leave select null unless it is set explicitly or found in the source XML.
	 */
	public XSLNodeWithSelect(String aName) {
		super(aName);
	}

	public XSLNodeWithSelect(XML xml) {
		super(xml);
		// Copied only when present, so an absent attribute stays absent.
		if (xml.getAttribute("select") != null) {
			setSelect(xml.getAttribute("select"));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		XSLNodeWithSelect newElement = (XSLNodeWithSelect) super.clone();
		// Select is set explicitly on the copy, so both share the same value.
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
