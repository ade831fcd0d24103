/*
 * Checks that MessageFactory builds working implementations of message interfaces, filling {n}
 * placeholders by position from the call's arguments, and that the generated objects answer
 * toString, equals and hashCode.
 */
package com.zaldetra.ao.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvatix.common.util.FileSystemMessages;
import com.garvatix.common.xml.XmlMessages;
import com.zaldetra.ao.common.util.CommonMessages;
import com.zaldetra.ao.i18n.annotation.Message;

import java.io.File;

import org.junit.Test;

public class MessageFactoryTest {
    interface CountMessages extends Messages {
        @Message("'{0}' has {1} items, not {1}0")
        String count(String name, int count);
    }

    @Test
    public void fillsArgumentsByPosition() {
        FileSystemMessages files = MessageFactory.create(FileSystemMessages.class);
        assertEquals("Failed to delete: " + new File("a/b.txt"), files.failedToDelete(new File("a/b.txt")));
        // {1} appears twice and both places take 12345, printed with no grouping separator; the
        // trailing 0 is literal text, which gives 123450.
        assertEquals("'box' has 12345 items, not 123450", MessageFactory.create(CountMessages.class).count("box", 12345));
        // Arguments are inserted verbatim: "$1" is not treated as a group reference, and the "{1}"
        // inside the XML argument is not expanded again.
        assertEquals("The XML is considered to be in an invalid format due to the following reason \"bad $1\", and processing"
                + " cannot proceed. The XML being processed was: <p a=\"{1}\"/>",
                MessageFactory.create(XmlMessages.class).invalidXmlReasonDetail("<p a=\"{1}\"/>", "bad $1"));
        CommonMessages common = MessageFactory.create(CommonMessages.class);
        assertTrue(common.timeProviderDefault().contains("Java's default"));
        assertTrue(common.toString().length() > 0);
        assertTrue(common.equals(common));
        common.hashCode();
    }
}
