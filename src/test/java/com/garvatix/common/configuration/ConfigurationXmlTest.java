/*
 * Checks that BaseConfiguration reads typed properties from XML and survives an XML round trip. It
 * also checks that Modification keeps its fields through XML, falls back to defaults for missing
 * ones and rejects bad input.
 */
package com.garvatix.common.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;

import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

public class ConfigurationXmlTest {
    @Test
    public void baseConfigurationReadsTypedPropertiesFromXml() throws Exception {
        BaseConfiguration configuration = new BaseConfiguration();
        configuration.fromXML(XML.read(new StringReader(
                "<config><threads>8</threads><enabled>true</enabled><timeout>90000</timeout>"
                        + "<ratio>0.5</ratio><nested><x>1</x></nested><name>pool</name></config>")));
        // The same text properties are expected to convert to Integer, Boolean, Long, Double and
        // Float on request.
        assertEquals(Integer.valueOf(8), configuration.getIntegerProperty("threads"));
        assertEquals(Boolean.TRUE, configuration.getBooleanProperty("enabled"));
        assertEquals(Long.valueOf(90000), configuration.getLongProperty("timeout"));
        assertEquals(Double.valueOf(0.5), configuration.getDoubleProperty("ratio"));
        // "0.5" is read both as a Double and as a Float.
        assertEquals(Float.valueOf(0.5f), configuration.getFloatProperty("ratio"));
        // An element with child elements is not expected to become a property.
        assertEquals(false, configuration.containsKey("nested"));
        // A missing key gives null rather than an exception.
        assertNull(configuration.getIntegerProperty("missing"));

        BaseConfiguration copy = new BaseConfiguration();
        // Writing to XML and reading back must keep both string and numeric properties.
        copy.fromXML(configuration.toXML());
        assertEquals("pool", copy.getProperty("name"));
        assertEquals(Integer.valueOf(8), copy.getIntegerProperty("threads"));
        Hashtable<String, Object> defaults = new Hashtable<String, Object>();
        defaults.put("retries", 3);
        // Here the defaults table is serialized to XML and read back, so the Integer 3 is expected
        // to come back as the string "3".
        copy.fromXML(new BaseConfiguration(defaults).toXML());
        assertEquals("3", copy.getProperty("retries"));
        try {
            // The text "pool" cannot be parsed as an integer, so a NumberFormatException is
            // expected.
            configuration.getIntegerProperty("name");
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            // A null document must be rejected with InvalidXMLFormatException.
            configuration.fromXML(null);
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
    }

    @Test
    public void modificationRoundTripsThroughXml() throws Exception {
        Modification modification = new Modification("alice", "raised the limit", 1500L);
        Modification copy = new Modification(modification.toXML());
        assertEquals("alice", copy.getModifiedBy());
        assertEquals("raised the limit", copy.getDescription());
        assertEquals(1500L, copy.getModifiedTime());

        // modifiedBy and the time are absent here, so "noone" and 0 are expected in their place.
        Modification defaults = new Modification(XML.read(new StringReader("<modified><description>d</description></modified>")));
        assertEquals("noone", defaults.getModifiedBy());
        assertEquals(0L, defaults.getModifiedTime());
        try {
            // An XML built from "changed" must be rejected with InvalidXMLFormatException.
            new Modification(new XML("changed"));
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
    }
}
