package com.garvatix.common.xml;

import org.jdom.input.SAXBuilder;
import org.jdom.input.SAXHandler;

/**
 * A utility class for ignoring extra spaces created by well formating XML.
 */
class StripIndentionSAXBuilder extends SAXBuilder {

    /**
     * This handler is the only change from the stock builder, so every document built here has
     * whitespace-only text removed.
     */
    protected SAXHandler createContentHandler() {
        return new StripIndentionSAXHandler();
    }
}
