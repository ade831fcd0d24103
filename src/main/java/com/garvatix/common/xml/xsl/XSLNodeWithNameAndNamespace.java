package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * Base for XSL nodes that keep both a 'namespace' attribute and their own namespace reference. The
 * get/setNamespace pair works on the attribute, and the prim* methods work on the reference.
 */
public abstract class XSLNodeWithNameAndNamespace extends XSLNodeWithName {

	public XSLNodeWithNameAndNamespace(String aName) {
		super(aName);
	}

	/**
	 * This constructor is used to convert an existing XML element into an XSL
	 * element.
	 * 
	 * @param xml      XML element to convert
	 */
	public XSLNodeWithNameAndNamespace(XML xml) {
		super(xml);
	}

	/**
	 * A namespace reference equal to the given one is cleared to "" before the parent class
	 * applies its own handling.
	 */
	protected void fixDuplicateNamespaces(String aNamespace) {
		if (primGetNamespace() != null && primGetNamespace().equals(aNamespace))
			primSetNamespace("");

		super.fixDuplicateNamespaces(aNamespace);
	}

	public Object clone() throws CloneNotSupportedException {
		XSLNodeWithNameAndNamespace newElement = (XSLNodeWithNameAndNamespace) super.clone();
		// The reference to the namespace in a newly cloned element needs to be
		// set again.
		if (getNamespace() != null)
			newElement.setNamespace(getNamespace());
		// The reference is set again with its own prefix. For example, an element with reference
		// "urn:a" under prefix "a" gets that same prefix and URI back on the clone.
		if (primGetNamespace() != null)
			newElement.primSetNamespace(primGetNamespacePrefix(), primGetNamespace());
		return newElement;
	}

	/**
	 * Return the value of the 'namespace' attribute of this element.
	 * 
	 * @return namespace value or <b>null</b> if there is no namespace.
	 */
	public String getNamespace() {
		return getAttribute("namespace");
	}

	/**
	 * Set the value of the 'namespace' attribute of this element.
	 * 
	 * @param aNamespaceString 
	 */
	public void setNamespace(String aNamespaceString) {
		setAttribute("namespace", aNamespaceString);
	}

	/**
	 * This sets only the name prefix and the 'namespace' attribute. Use primSetNamespace to change
	 * the element's own namespace reference.
	 */
	@Override
	public void setNamespace(String aPrefix, String aNamespaceString) {
		setNamePrefix(aPrefix);
		setNamespace(aNamespaceString);
	}

	/**
	 * Get the prefix for the namespace of this element. This is different than
	 * what's implemented by the parent class. It delegates to
	 * <code>getNamePrefix</code>.
	 */
	public String getNamespacePrefix() {
		return getNamePrefix();
	}

	/*
	 * These primitive methods are used when there is no need to  
	 * differentiate between the 'namespace' attribute and the namespace
	 * reference for this element.
	 */
	public String primGetNamespace() {
		// An empty namespace reference is reported as null, so callers test only for null.
		return !super.getNamespace().equals("") ? super.getNamespace() : null;
	}
	
	public void primSetNamespace(String aNewNamespace) {
		super.setNamespace(aNewNamespace);		
	}

	public void primSetNamespace(String aNewPrefix, String aNewNamespace) {
		super.setNamespace(aNewPrefix, aNewNamespace);
	}

	public String primGetNamespacePrefix(){
		return super.getNamespacePrefix();
	}
	
	/**
	 * Verbose rendering is needed when the name or the name prefix contains a
	 * '{' character, or when a name prefix is set without a namespace value.
	 */
	public boolean requiresVerboseRendering() {
		// && binds tighter than ||. For example, prefix "p" with a null or empty 'namespace'
		// attribute returns true even when both names are valid.
		return !nameIsValid() || !namePrefixIsValid() ||
			!getNamePrefix().equals("") && 
			(getNamespace() == null || getNamespace().equals(""));
	}

	// Only a { character is checked for.
	private boolean nameIsValid() {
		return getName().indexOf('{') == -1;
	}
	
	private boolean namePrefixIsValid() {
		return getNamePrefix().indexOf('{') == -1;
	}
}
