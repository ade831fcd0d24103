/*
 * Checks that scoped paths over a three-level scope join, index and round-trip through their XML
 * persistor, and that an unknown scope name is refused with a catalog summary. Optimization
 * directives are round-tripped through XML the same way, including an empty set and an unknown
 * directive.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.enumeration.LowerCasePersistor;
import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;

import org.junit.Test;

public class ScopedPathAndDirectivesTest {
    /**
     * SITE is the root; each later constant has the previous one as parent, contains only deeper
     * constants and has depth ordinal plus one, so SITE, HOST and PROCESS have depths 1, 2 and 3.
     */
    enum Level implements Scope<Level> {
        SITE, HOST, PROCESS;

        public Level getParent() {
            return ordinal() == 0 ? null : values()[ordinal() - 1];
        }

        public boolean contains(Level other) {
            return other.ordinal() > ordinal();
        }

        public int getDepth() {
            return ordinal() + 1;
        }
    }

    @Test
    public void scopedPathsPersistAndResolve() throws Exception {
        final LowerCasePersistor<Level> levels = LowerCasePersistor.newInstance(Level.class);
        // Wraps the lower-case persistor as the StringPersistor the XML persistor takes for
        // scopes, delegating both directions to it.
        ScopedPathXmlPersistor<Level, String> persistor = ScopedPathXmlPersistor.newInstance(new StringPersistor<Level>() {
            public String toString(Level level) {
                return levels.toString(level);
            }

            public Level valueOf(String s) {
                return levels.valueOf(s);
            }
        }, StringStringPersistor.INSTANCE);
        // A path ending at HOST carries one element per level from the root, here "eu" for SITE
        // and "h1" for HOST.
        ScopedPath<Level, String> base = ScopedPath.newPath(Level.HOST, "eu", "h1");
        // A relative path runs below HOST down to PROCESS, so concat appends its "p7" to the base
        // and the result reaches PROCESS.
        ScopedPath<Level, String> relative = ScopedPath.newPath(Level.HOST, Level.PROCESS, "p7");
        ScopedPath<Level, String> full = ScopedPath.concat(base, relative);
        assertEquals(Arrays.asList("eu", "h1", "p7"), full.getElements());
        assertEquals("h1", full.getElement(Level.HOST));
        assertEquals(full, persistor.fromXml(persistor.toXml(full)));
        assertEquals(relative, persistor.fromXml(persistor.toXml(relative)));
        try {
            // "planet" names no Level constant, so parsing the scope fails.
            persistor.fromXml(XML.read(new StringReader("<scoped-path><scope>planet</scope><elements/></scoped-path>")));
            fail();
        } catch (InvalidXMLFormatException e) {
            assertEquals("XML being processed contains an element [<scope>planet</scope>] which contains malformed content.", e.getSummary());
        }
        assertEquals(new Date(42), StringPersistors.date().valueOf(StringPersistors.date().toString(new Date(42))));
    }

    @Test
    public void directivesRoundTripThroughXml() throws Exception {
        OptimizationDirectives both = new OptimizationDirectives(EnumSet.allOf(OptimizationDirective.class));
        OptimizationDirectives back = OptimizationDirectives.createFromXML(both.toXML());
        assertEquals(both, back);
        assertTrue(back.includes(OptimizationDirective.LATENCY));
        // A bare root element with no children yields directives that include nothing.
        assertFalse(OptimizationDirectives.createFromXML(new XML(OptimizationDirectives.ROOT_ELEMENT_NAME)).includes(OptimizationDirective.LATENCY));
        try {
            OptimizationDirectives.createFromXML(XML.read(new StringReader(
                    "<optimization-directives><optimization-directive>speed</optimization-directive></optimization-directives>")));
            fail();
        } catch (InvalidXMLFormatException e) {
            assertTrue(e.getSummary(), e.getSummary().contains("[<optimization-directive>speed</optimization-directive>]"));
            assertTrue(e.getDetail(), e.getDetail().startsWith("The malformed content is: speed."));
        }
    }
}
