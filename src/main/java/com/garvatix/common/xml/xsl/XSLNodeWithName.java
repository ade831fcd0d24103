package com.garvatix.common.xml.xsl;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.xml.XML;

/**
 * This class is the super class for those xsl nodes having an attribute 'name'.
 *
 */
public abstract class XSLNodeWithName extends XSLNode
{
	/**
	 * Constructor with the element name as its argument.
	 * 
	 * @param aName the element name of the new node.
	 */
	public XSLNodeWithName(String aName)
	{
		super(aName);
	}

	public XSLNodeWithName(XML xml)
	{
		super(xml);
	}

	public Object clone()
		throws CloneNotSupportedException
	{
		XSLNodeWithName newElement = (XSLNodeWithName)super.clone();
		// Rewrites the name attribute on the copy from its local part, keeping the copy's current
		// prefix.
		newElement.setName(getName());
		if (getAttribute("name") != null) newElement.setAttribute("name", getAttribute("name"));
		return newElement;
	}

	/**
	 * Returns the local part of the name attribute's value. If the name has a prefix the prefix is returned by the
	 * {@link #getNamePrefix} method.
	 * 
	 * @return the local part of the name.
	 * @see #getNamePrefix()
	 * @see QName
	 */
	public String getName()
	{
		// This is the value of the name attribute, not the element name; getElementName returns
		// the element name.
		QName qName = getQName();
		String rv;
		// A missing name attribute gives an empty string, never null.
		if (qName == null) rv = "";
		else rv = qName.getLocalPart();
		return rv;
	}

	/**
	 * Returns the prefix of the name attribute's value.
	 * 
	 * @return String the prefix of the name. If no prefix is specified, an empty string is returned.
	 * @see QName
	 */
	public String getNamePrefix()
	{
		QName qName = getQName();
		String rv;
		if (qName == null) rv = "";
		else
		{
			String prefix = qName.getPrefix();
			if (prefix == null) rv = "";
			else rv = prefix;
		}
		return rv;
	}

	/**
	 * Sets the element's name attribute's value.
	 * 
	 * @param aName the name to be assigned to the element.
	 * @see #setNamePrefix
	 * @see #getName
	 * @see #getNamePrefix
	 */
	public void setName(String aName)
	{
		// Keeps any existing prefix and replaces only the local part.
		QName currentQName = getQName();
		if (currentQName == null)
		{
			setQName(new QName(null, aName));
		}
		else
		{
			setQName(new QName(currentQName.getPrefix(), aName));
		}
	}

	/**
	 * Sets the prefix of the element's name attribute's value.
	 * 
	 * @param aPrefix the new prefix of the name. If the new prefix is the empty string, the name attribute's name component
	 *            will have no prefix.
	 * @see #setName
	 * @see #getName
	 * @see #getNamePrefix
	 */
	public void setNamePrefix(String aPrefix)
	{
		// A null prefix is rejected, and a name must already exist. An empty prefix leaves the
		// name with no prefix.
		CheckParameter.notNull(aPrefix, "aPrefix");
		QName currentQName = getQName();
		if (currentQName == null) throw new IllegalStateException("a name must first be set");
		setQName(new QName(aPrefix.equals("") ? null : aPrefix, currentQName.getLocalPart()));
	}

	/**
	 * Returns the XSL element's actual name.
	 * 
	 * @return String the element's name.
	 */
	public String getElementName()
	{
		return super.getName();
	}

	/**
	 * Sets the element's XSL name.
	 * 
	 * @param aName the element's name to be set.
	 */
	public void setElementName(String aName)
	{
		super.setName(aName);
	}

	/**
	 * Returns the element's QName.
	 * 
	 * @return QName instance representing the qualified name. Returns <code>null</code> if no name_attribute value has
	 *         been set.
	 * @see QName
	 */
	QName getQName()
	{
		String qName = getAttribute("name");
		QName rv;
		if (qName == null) rv = null;
		else rv = new QName(qName);
		return rv;
	}

	/**
	 * Sets the element's QName.
	 * 
	 * @param aQName the qualified name to be assigned to the element.
	 * @see QName
	 */
	private void setQName(QName aQName)
	{
		// This goes through XSLNode.setAttribute, so an empty representation removes the attribute
		// instead of storing it.
		setAttribute("name", aQName.toStringRepresentation());
	}

	private String nameToUse(XML xml)
	{
		String nameAttributeValue = xml.getAttribute("name");
		String rv;
		if (nameAttributeValue != null)
		{
			QName qName = new QName(nameAttributeValue);
			rv = qName.getLocalPart();
		}
		else
		{
			rv = xml.getName();
		}
		return rv;
	}
}
