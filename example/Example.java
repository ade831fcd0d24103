/*
 * Walks through three parts of the library in turn. It parses a two-item order and prints the text
 * of the item whose sku is b2, compares two parsed versions and prints the one after 2.13, then
 * has MessageFactory implement FileSystemMessages as a proxy and prints one filled-in message.
 */
import com.garvatix.common.util.FileSystemMessages;
import com.garvatix.common.util.Version;
import com.garvatix.common.xml.XML;
import com.zaldetra.ao.i18n.MessageFactory;

import java.io.File;
import java.io.StringReader;

/** A short tour of the library: XML and XPath, versions, annotation messages. */
public class Example {
    public static void main(String[] args) throws Exception {
        XML order = XML.read(new StringReader(
                "<order><item sku='a1'>Pen</item><item sku='b2'>Ink</item></order>"));
        // The attribute predicate matches only the second item, so one line with its text is
        // expected.
        for (XML item : order.selectNodesByXPath("/order/item[@sku='b2']")) {
            System.out.println("XPath /order/item[@sku='b2']: " + item.getText());
        }
        Version older = Version.fromString("2.12.1");
        Version newer = Version.fromString("2.13");
        // A positive compareTo result means 2.13 orders after 2.12.1, so this prints true.
        System.out.println("2.13 is later than 2.12.1: " + (newer.compareTo(older) > 0));
        System.out.println("Next version after 2.13: " + newer.getNextVersion(2));
        // The returned object is a proxy whose methods fill their Message templates with the
        // call's arguments.
        FileSystemMessages messages = MessageFactory.create(FileSystemMessages.class);
        System.out.println("Message: " + messages.failedToDelete(new File("/tmp/example.txt")));
    }
}
