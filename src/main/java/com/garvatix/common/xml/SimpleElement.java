package com.garvatix.common.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Represents an element in an xml document tree.
 */
public class SimpleElement {
    /**
     * Create a new simple element for the given tag name.
     * @param newTagName the name of the tag
     */
    public SimpleElement(String newTagName) {
        attributes = new HashMap<String, String>();
        setValidTag(newTagName);
        childElements = new LinkedList<SimpleElement>();
    }

    /**
     * Test if the tag name has message tokens in it if so make a placeholder
     * tag for the tokens.
     * @param aTagName the name to check and use for the tag
     */
    private void setValidTag(String aTagName) {
        // A brace marks a message token in the name. The element is then written as xsl:element,
        // with the raw name kept in its name attribute.
        if (aTagName.indexOf("{") > -1) {
            tagName = "xsl:element";
            setAttribute("name", aTagName);
            tokenElement = true;
        } else {
            tagName = aTagName;
        }

    }

    public XML toXML() {
        XML xml = null;
        // Any prefix is dropped. A prefixed tag always gets the XSLT namespace, whatever the
        // prefix was.
        int colonIndex = tagName.indexOf(":");
        String tagToUse =
            (colonIndex > -1) ? tagName.substring(colonIndex + 1) : tagName;
        // A stylesheet element keeps only its version attribute. Its other attributes and its text
        // are dropped, but its children are still added.
        if (tagToUse.equalsIgnoreCase("stylesheet")) {
            xml = stylesheetToXML();
        } else {
            xml = new XML(tagToUse);
            if (colonIndex > -1) {
                xml.setNamespace("xsl",
                        "http://www.w3.org/1999/XSL/Transform");
            }
            Iterator<String> iter = attributes.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // An xmlns attribute is renamed to namespace, so it does not clash with the
                // namespace already set.
                if (key.equals("xmlns")) { // do not set duplicate namespace
                    xml.setAttribute("namespace", getAttribute(key));
                } else {
                    xml.setAttribute(key, getAttribute(key));
                }
            }
            xml.setText(getText());
        }
        // getChildElements builds a new array on every call. The cast is needed because that array
        // is typed Object[].
        for (int i = 0; i < getChildElements().length; i++) {
            xml.addChild(((SimpleElement) getChildElements()[i]).toXML());
        }
        return xml;
    }

    private XML stylesheetToXML() {
        XML xml = new XML("stylesheet");
        xml.setNamespace("xsl",
                "http://www.w3.org/1999/XSL/Transform");
        xml.setAttribute("version", getAttribute("version"));
        return xml;
    }

    public String getTagName() {
        // A token element reports the name it was given, not xsl:element.
        return tokenElement ? getAttribute("name") : tagName;
    }

    /**
     * This does not reset tokenElement, so for a token element getTagName still returns the name
     * attribute.
     */
    public void setTagName(String newTagName) {
        tagName = newTagName;
    }

    public String getText() {
        return text;
    }

    public void setText(String someText) {
        text = someText;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addChildElement(SimpleElement element) {
        childElements.add(element);
    }

    public Object[] getChildElements() {
        return childElements.toArray();
    }

    private boolean tokenElement = false;

    private String tagName;

    private String text;

    private HashMap<String, String> attributes;

    private LinkedList<SimpleElement> childElements;
}
