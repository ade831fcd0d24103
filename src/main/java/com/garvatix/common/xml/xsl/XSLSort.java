/*
 * Models an xsl sort element on top of the shared select handling; order and case-order are
 * exposed as booleans that default to true when absent, while data-type and lang stay plain
 * strings.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLSort extends XSLNodeWithSelect {

	public XSLSort() {
		super("sort");
	}

	public XSLSort(XML xml) {
		super(xml);
		if (xml.getAttribute("data-type") != null)
			setDataType(xml.getAttribute("data-type"));
		if (xml.getAttribute("lang") != null)
			setLanguage(xml.getAttribute("lang"));
		if (xml.getAttribute("order") != null)
			setOrderAscending(xml.getAttribute("order").equalsIgnoreCase("ascending"));
		if (xml.getAttribute("case-order") != null)
			setUpperCaseFirst(xml.getAttribute("case-order").equalsIgnoreCase("upper-first"));
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("Sort: ");
		// The select text is wrapped in double quotes, so a missing select shows as "null" inside
		// the quotes.
		appendValue(buf, "Select", '"' + getSelect() + '"', false);
		appendValue(buf, "Language", getLanguage(), false);
		appendValue(buf, "Data type", getDataType(), false);
		if (isOrderAscending())
			appendValue(buf, "Order", "Ascending", false);
		else
			appendValue(buf, "Order", "Descending", false);
		appendValue(buf, "Upper case first", isUpperCaseFirst(), true);
		return buf.toString();
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.SORT;
	}


	public Object clone() throws CloneNotSupportedException {
		XSLSort newElement = (XSLSort) super.clone();
		newElement.setDataType(getDataType());
		newElement.setLanguage(getLanguage());
		// Because the getters default to true, a source with neither order nor case-order yields a
		// clone with order="ascending" and case-order="upper-first" written out.
		newElement.setOrderAscending(isOrderAscending());
		newElement.setUpperCaseFirst(isUpperCaseFirst());
		return newElement;
	}

	public String getDataType() {
		return getAttribute("data-type");
	}

	public void setDataType(String aDataType) {
		setAttribute("data-type", aDataType);
	}

	public String getLanguage() {
		return getAttribute("lang");
	}

	public void setLanguage(String aLanguage) {
		setAttribute("lang", aLanguage);
	}

	/**
	 * For example, order="DESCENDING" gives false, and a missing order gives true.
	 */
	public boolean isOrderAscending() {
		return getAttribute("order") != null ? getAttribute("order").equalsIgnoreCase("ascending") : true;
	}

	public void setOrderAscending(boolean orderAscending) {
		setAttribute("order", orderAscending ? "ascending" : "descending");
	}

	public boolean isUpperCaseFirst() {
		return getAttribute("case-order") != null ? 
				getAttribute("case-order").equalsIgnoreCase("upper-first") : true;
	}

	public void setUpperCaseFirst(boolean upperCaseFirst) {
		setAttribute("case-order", upperCaseFirst ? "upper-first" : "lower-first");
	}
}
