/*
 * Checks the XML persistence helpers in three groups. XmlPersistor implementations turn plain
 * values, enums, collections, maps and runtime-typed values to XML and back. XMLParseUtils reads
 * typed child elements and rejects missing, empty or unparsable ones with
 * InvalidXMLFormatException. Encoding strategies turn XML and strings into bytes or elements and
 * report bad input with DecodeFailedException. The shared NAME and UNIT persistors serve as
 * building blocks for the larger ones.
 */
package com.garvatix.common.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garvatix.common.enumeration.IdentityPersistor;
import com.garvatix.common.util.StringStringPersistor;
import com.zaldetra.ao.common.util.DecodeFailedException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PersistorsTest {
    /**
     * Wraps a string in a "name" element, and UNIT wraps a TimeUnit constant in a "unit" element.
     */
    private static final SimpleXmlPersistor<String> NAME = SimpleXmlPersistor.newInstance("name",
            StringStringPersistor.INSTANCE);
    private static final EnumXmlPersistor<TimeUnit> UNIT = EnumXmlPersistor.newInstance("unit",
            IdentityPersistor.newInstance(TimeUnit.class));

    private static XML read(String text) throws Exception {
        return XML.read(new StringReader(text));
    }

    @Test
    public void persistorsRoundTripValuesCollectionsMapsAndVirtualTypes() throws Exception {
        assertEquals("ann", NAME.fromXml(NAME.toXml("ann")));
        assertEquals(TimeUnit.SECONDS, UNIT.fromXml(UNIT.toXml(TimeUnit.SECONDS)));

        // The factory supplies the empty list that decoding fills, one element per child.
        CollectionXmlPersistor<List<String>, String> names = CollectionXmlPersistor.newInstance("names", NAME,
                new CollectionXmlPersistor.Factory<List<String>>() {
                    public List<String> newInstance() {
                        return new ArrayList<String>();
                    }
                });
        List<String> list = Arrays.asList("ann", "bob");
        assertEquals(list, names.fromXml(names.toXml(list)));

        // Each map pair is written as an "entry" element holding a NAME key and a UNIT value.
        MapXmlPersistor<Map<String, TimeUnit>, String, TimeUnit> units = MapXmlPersistor.newInstance("units", "entry",
                NAME, UNIT, new MapXmlPersistor.Factory<Map<String, TimeUnit>>() {
                    public Map<String, TimeUnit> newInstance() {
                        return new LinkedHashMap<String, TimeUnit>();
                    }
                });
        Map<String, TimeUnit> map = new LinkedHashMap<String, TimeUnit>();
        map.put("poll", TimeUnit.SECONDS);
        map.put("expire", TimeUnit.DAYS);
        assertEquals(map, units.fromXml(units.toXml(map)));

        Map<Class<? extends Object>, XmlPersistor<? extends Object>> byClass = new HashMap<Class<? extends Object>, XmlPersistor<? extends Object>>();
        byClass.put(String.class, NAME);
        byClass.put(TimeUnit.class, UNIT);
        // On writing, the value's class picks the persistor from byClass. On reading, the root
        // name of the inner element picks NAME or UNIT. Either way the outer element is named
        // "any".
        VirtualXmlPersistor<Object> any = VirtualXmlPersistor.newInstance("any",
                ClassSerializerLookup.newInstance(byClass),
                RootNameDeserializerLookup.<Object>newInstance(Arrays.asList(NAME, UNIT)));
        assertEquals("any", any.toXml(TimeUnit.HOURS).getName());
        assertEquals(TimeUnit.HOURS, any.fromXml(any.toXml(TimeUnit.HOURS)));
        // A String value goes out through NAME and comes back through the "name" root, in the same
        // way as the TimeUnit case.
        assertEquals("cy", any.fromXml(any.toXml("cy")));

        ValueXMLable value = new ValueXMLable(read("<colour>red</colour>"));
        assertEquals("red", new ValueXMLable(value.toXML()).getValue());

        try {
            // "FORTNIGHTS" is not a TimeUnit constant, so enum decoding fails with
            // InvalidXMLFormatException.
            UNIT.fromXml(read("<unit>FORTNIGHTS</unit>"));
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
        try {
            // "colour" matches no registered root name, so no deserializer is found.
            any.fromXml(read("<any><colour>red</colour></any>"));
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
    }

    @Test
    public void parseUtilsExtractTypedChildren() throws Exception {
        // "note" exists but is empty, while "owner" is missing entirely; each case below uses one
        // of these.
        XML job = read("<job><name>nightly</name><unit>HOURS</unit><retries>3</retries><note></note></job>");
        assertEquals("nightly", XMLParseUtils.getNonEmptyChildElementText(job, "name"));
        assertEquals(TimeUnit.HOURS, XMLParseUtils.getFromChildElementText(job, "unit", TimeUnit.class));
        assertEquals(Integer.valueOf(3), XMLParseUtils.createFromChildElementText(job, "retries",
                new XMLParseUtils.Factory<Integer>() {
                    public Integer create(String text) {
                        return Integer.valueOf(text);
                    }
                }));
        assertEquals("nightly", XMLParseUtils.createFromChildElement(job, NAME));
        // A missing optional child gives null, and a missing required child throws.
        assertNull(XMLParseUtils.getOptionalChildElementText(job, "owner"));
        try {
            XMLParseUtils.getRequiredChildElement(job, "owner");
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
        try {
            XMLParseUtils.getNonEmptyChildElementText(job, "note");
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
        try {
            // Integer.valueOf fails on "nightly", and the failure surfaces as
            // InvalidXMLFormatException.
            XMLParseUtils.createFromChildElementText(job, "name", new XMLParseUtils.Factory<Integer>() {
                public Integer create(String text) {
                    return Integer.valueOf(text);
                }
            });
            fail();
        } catch (InvalidXMLFormatException expected) {
        }
    }

    @Test
    public void encodingStrategiesRoundTrip() throws Exception {
        DefaultXmlByteArrayEncodingStrategy bytes = new DefaultXmlByteArrayEncodingStrategy(XmlOutputFormat.COMPACT);
        XML job = read("<job><name>nightly</name></job>");
        byte[] encoded = bytes.encode(job);
        // The compact form is compared because the decoded tree cannot be compared by identity.
        assertEquals(job.toCompactString(), bytes.decode(encoded).toCompactString());

        DefaultStringXmlEncodingStrategy text = new DefaultStringXmlEncodingStrategy();
        // The ampersand has to survive escaping on encode and come back unchanged on decode.
        assertEquals("a & b", text.decode(text.encode("a & b")));
        CollectionXmlEncodingStrategy<List<String>, String> texts = CollectionXmlEncodingStrategy.newInstance("values",
                text, new CollectionXmlEncodingStrategy.Factory<List<String>>() {
                    public List<String> newInstance() {
                        return new ArrayList<String>();
                    }
                });
        XML encodedList = texts.encode(Arrays.asList("x", "y"));
        // Each list element becomes its own child of the "values" element.
        assertEquals(2, encodedList.getChildren().length);
        assertEquals(Arrays.asList("x", "y"), texts.decode(encodedList));
        try {
            // A root other than "values" is refused on decode.
            texts.decode(read("<other/>"));
            fail();
        } catch (DecodeFailedException expected) {
        }
        try {
            // XML that ends inside a tag cannot be parsed, and the failure surfaces as
            // DecodeFailedException.
            bytes.decode("<broken".getBytes("UTF-8"));
            fail();
        } catch (DecodeFailedException expected) {
        }
        // Decoding and then encoding again gives exactly the same bytes, so the compact encoding
        // is stable.
        assertArrayEquals(encoded, bytes.encode(bytes.decode(encoded)));
    }
}
