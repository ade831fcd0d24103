/*
 * Converts ScopedPath values to and from a scoped-path XML element, using one StringPersistor for
 * scopes and another for path elements. toXml writes an optional relative-scope child, then a
 * scope child, then an elements child holding one element child per path element in order. fromXml
 * reads the same children back and rebuilds the path through ScopedPath.newPath, so the depth
 * check in ScopedPath also applies to parsed XML.
 */
package com.garvatix.common.util;

import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.XMLParseUtils;
import com.garvatix.common.xml.XmlPersistor;

import java.util.ArrayList;
import java.util.List;

public class ScopedPathXmlPersistor<S extends Scope<S>, V> implements XmlPersistor<ScopedPath<S, V>> {

    private final StringPersistor<S> scopePersistor;
    private final StringPersistor<V> elementPersistor;

    public static <S extends Scope<S>, V> ScopedPathXmlPersistor<S, V> newInstance(final StringPersistor<S> scopePersistor,
                                                                                   final StringPersistor<V> elementPersistor) {
        CheckParameter.notNull(scopePersistor, "scopePersistor");
        CheckParameter.notNull(elementPersistor, "elementPersistor");

        return new ScopedPathXmlPersistor<>(scopePersistor, elementPersistor);
    }

    private ScopedPathXmlPersistor(final StringPersistor<S> scopePersistor,
                                   final StringPersistor<V> elementPersistor) {
        this.scopePersistor = scopePersistor;
        this.elementPersistor = elementPersistor;
    }

    @Override
    public ScopedPath<S, V> fromXml(final XML xml)
            throws InvalidXMLFormatException {

        CheckParameter.notNull(xml, "xml");

        final S relativeScope;
        // relative-scope is optional: its absence yields a full path, matching toXml, which omits
        // the child when the relative scope is null.
        if (xml.getChildRef("relative-scope") != null) {
            try {
                relativeScope = scopePersistor.valueOf(xml.getChildRef("relative-scope").getText());
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the scope persistor is rethrown as
                // InvalidXMLFormatException naming the offending child and its text.
                throw InvalidXMLFormatException.createForMalformedElementContent(xml.getChildRef("relative-scope"),
                        xml.getChildRef("relative-scope").getText(),
                        xml);
            }
        } else {
            relativeScope = null;
        }

        final S scope;
        try {
            scope = scopePersistor.valueOf(XMLParseUtils.getChildElementText(xml, "scope"));
        } catch (IllegalArgumentException e) {
            // Bad scope text is converted the same way as a bad relative scope.
            throw InvalidXMLFormatException.createForMalformedElementContent(xml.getChildRef("scope"), xml.getChildRef("scope").getText(), xml);
        }

        final XML elementsXml = XMLParseUtils.getRequiredChildElement(xml, "elements");
        final List<V> elements = new ArrayList<>();
        // Every child of elements is read in document order and its name is not checked;
        // exceptions from the element persistor are not converted and propagate as thrown.
        for (XML elementXml : elementsXml.getChildrenRef()) {
            elements.add(elementPersistor.valueOf(elementXml.getText()));
        }

        // newPath throws IllegalArgumentException, not converted here, unless the element count
        // equals the scope depth minus the relative scope depth (or the scope depth for a full
        // path); e.g. a scope of depth 3 relative to one of depth 1 needs exactly two elements.
        return ScopedPath.newPath(relativeScope, scope, elements);
    }

    @Override
    public XML toXml(final ScopedPath<S, V> toBePersisted) {
        CheckParameter.notNull(toBePersisted, "toBePersisted");
        final XML xml = new XML("scoped-path");

        if (toBePersisted.getRelativeScope() != null) {
            xml.addChild(new XML("relative-scope").setText(scopePersistor.toString(toBePersisted.getRelativeScope())));
        }
        xml.addChild(new XML("scope").setText(scopePersistor.toString(toBePersisted.getScope())));

        // The child returned by addChildRef is the one that receives the element children below.
        final XML elements = xml.addChildRef(new XML("elements"));
        for (V element : toBePersisted.getElements()) {
            elements.addChildRef(new XML("element")).setText(elementPersistor.toString(element));
        }

        return xml;
    }

    @Override
    public String getRootElementName() {
        return "scoped-path";
    }
}
