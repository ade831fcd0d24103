/*
 * Cleans up the text of an element that has child elements once that element is closed.
 * Whitespace-only text nodes are dropped and other text is trimmed, so indentation between tags
 * does not survive parsing.
 */
package com.garvatix.common.xml;

import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXHandler;
import org.xml.sax.SAXException;

/**
 * A SAX hander that discards text that is all white space.
 */
class StripIndentionSAXHandler extends SAXHandler {

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // Captured before super.endElement, since after that call getCurrentElement no longer
        // refers to the closing element.
        Element currentElement = getCurrentElement();
        super.endElement(namespaceURI, localName, qName);
        // Elements with no child elements keep their text as is, so a leaf value such as " a " is
        // not trimmed.
        if (currentElement.getChildren().size() > 0) {
            // Copied to an array first because removeContent changes the live content list.
            Object[] content = currentElement.getContent().toArray(new Object[0]);
            for (Object element : content) {
                if (element instanceof Text) {
                    Text text = (Text) element;
                    String trimmedText = text.getTextTrim();
                    if (trimmedText.length() == 0) {
                        currentElement.removeContent(text);
                    } else {
                        text.setText(trimmedText);
                    }
                }
            }
        }
    }
}
