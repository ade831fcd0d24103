/*
 * Models an xsl number element and exposes each of its attributes as a raw string through a
 * matching getter and setter over the element's attribute map.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

public class XSLNumber extends XSLNode {

	public XSLNumber() {
		super("number");
	}

	/**
	 * No attributes of the source element are read here; any copying is left to the parent
	 * constructor.
	 */
	public XSLNumber(XML xml) {
		super(xml);
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.NUMBER;
	}

	/**
	 * Only the 'value' attribute appears in the label, so a node without one reads "Number: null".
	 */
	public String toString() {
		return "Number: " + getValue();
	}

	public String getCount() {
		return getAttribute("count");
	}

	public void setCount(String aCount) {
		setAttribute("count", aCount);
	}

	public String getFormat() {
		return getAttribute("format");
	}

	public void setFormat(String aFormat) {
		setAttribute("format", aFormat);
	}

	public String getFrom() {
		return getAttribute("from");
	}

	public void setFrom(String aFrom) {
		setAttribute("from", aFrom);
	}

	public String getGroupingSeparator() {
		return getAttribute("grouping-separator");
	}

	public void setGroupingSeparator(String aGroupingSeparator) {
		setAttribute("grouping-separator", aGroupingSeparator);
	}

	/**
	 * The size is kept as text, so a value such as "3" is not checked or parsed into a number
	 * here.
	 */
	public String getGroupingSize() {
		return getAttribute("grouping-size");
	}

	public void setGroupingSize(String aGroupingSize) {
		setAttribute("grouping-size", aGroupingSize);
	}

	public String getLang() {
		return getAttribute("lang");
	}

	public void setLang(String aLang) {
		setAttribute("lang", aLang);
	}

	public String getLetterValue() {
		return getAttribute("letter-value");
	}

	public void setLetterValue(String aLetterValue) {
		setAttribute("letter-value", aLetterValue);
	}

	public String getLevel() {
		return getAttribute("level");
	}

	public void setLevel(String aLevel) {
		setAttribute("level", aLevel);
	}

	public String getValue() {
		return getAttribute("value");
	}

	public void setValue(String aValue) {
		setAttribute("value", aValue);
	}
}
