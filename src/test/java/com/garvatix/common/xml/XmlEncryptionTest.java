/*
 * Round-trips XML through DefaultXmlEncryptDecrypter in two modes. ELEMENT replaces the whole
 * element with an EncryptedData element. CONTENT keeps the element's name and hides only what is
 * inside it. Decrypting a parent restores any encrypted child in place.
 */
package com.garvatix.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class XmlEncryptionTest {
    @Test
    public void elementAndContentEncryptionRoundTrip() throws Exception {
        DefaultXmlEncryptDecrypter crypter = new DefaultXmlEncryptDecrypter();
        XML account = XML.read(new StringReader("<account id=\"7\"><user>ann</user><pin>1234</pin></account>"));

        XML element = crypter.encrypt(account, XmlEncryptedDataType.ELEMENT);
        assertEquals("EncryptedData", element.getName());
        // The plaintext user name must not survive anywhere in the encrypted form.
        assertFalse(element.toCompactString().contains("ann"));
        assertEquals(account.toCompactString(), crypter.decrypt(element).toCompactString());

        XML pin = account.getChild("pin");
        XML content = crypter.encrypt(pin, XmlEncryptedDataType.CONTENT);
        assertEquals("pin", content.getName());
        assertFalse(content.toCompactString().contains("1234"));
        // The encrypted pin is attached under a new parent, so decrypt has to find it below the
        // root as well as at the root.
        XML holder = XML.read(new StringReader("<account><user>ann</user></account>"));
        holder.addChild(content);
        assertEquals("1234", crypter.decrypt(holder).getChild("pin").getText());

        // CONTENT mode is expected to throw on account, which has an attribute and child elements,
        // while pin, holding only text, succeeded above.
        try {
            crypter.encrypt(account, XmlEncryptedDataType.CONTENT);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
