/*
 * Models an xsl template element: the name comes from the parent class, while match, mode and
 * priority are string attributes that the XML constructor copies only when present and clone
 * carries over.
 */
package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XSLTemplate extends XSLNodeWithName {

	public XSLTemplate() {
		super("template");
	}

	public XSLTemplate(XML xml) {
		super(xml);
		if (xml.getAttribute("match") != null)
			setMatch(xml.getAttribute("match"));
		if (xml.getAttribute("mode") != null)
			setMode(xml.getAttribute("mode"));
		if (xml.getAttribute("priority") != null)
			setPriority(xml.getAttribute("priority"));
	}

	public XSLNodeType getNodeType() {
		return XSLNodeType.TEMPLATE;
	}

	public void initializeValidTypes() {
		// The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and add would throw; PARAM is then allowed alongside the usual template children.
		List<XSLNodeType> types = new ArrayList<XSLNodeType>(Arrays.asList(validTypesForTemplates()));
		types.add(XSLNodeType.PARAM);
		setValidChildren(types.toArray(new XSLNodeType[types.size()]));
	}

	/**
	 * Only PARAM is listed here, whereas the stylesheet lists five types.
	 */
	protected XSLNodeType[] getMustBeFirstTypes() {
		return new XSLNodeType[] { XSLNodeType.PARAM };
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("Template: ");
		// Each flag is true only when every later field is null; for name "main" and match "/"
		// with no mode or priority, Name gets false while Match, Mode and Priority get true.
		appendValue(buf, "Name", getName(), getMatch() == null && getMode() == null && getPriority() == null);
		appendValue(buf, "Match", getMatch(), getMode() == null && getPriority() == null);
		appendValue(buf, "Mode", getMode(), getPriority() == null);
		appendValue(buf, "Priority", getPriority(), true);
		return buf.toString();
	}
	
	public Object clone() throws CloneNotSupportedException {
		XSLTemplate newElement = (XSLTemplate) super.clone();
		newElement.setMatch(getMatch());
		newElement.setMode(getMode());
		newElement.setPriority(getPriority());
		return newElement;
	}

	public String getMatch() {
		return getAttribute("match");
	}

	public void setMatch(String aMatch) {
		setAttribute("match", aMatch);
	}

	public String getMode() {
		return getAttribute("mode");
	}

	public void setMode(String aMode) {
		setAttribute("mode", aMode);
	}

	public String getPriority() {
		return getAttribute("priority");
	}

	public void setPriority(String aPriority) {
		setAttribute("priority", aPriority);
	}
}
