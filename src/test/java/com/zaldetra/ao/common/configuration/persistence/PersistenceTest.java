/*
 * Exercises the configuration persistence layer end to end: a legacy XML codec that turns an XML
 * tree into a Configuration and back, a byte-level file strategy that targets plain files and HTTP
 * URLs, a crash-tolerant file strategy that recovers from leftover .new and .bak siblings, and a
 * preferences-backed strategy that stores a whole Configuration. The codec built by strategy()
 * also builds the input tree for the preferences test. describe() turns any item tree into an
 * order-independent string, so two trees can be compared with one assertEquals. File state lives
 * in a per-test temporary folder, HTTP state in a loopback server, and preferences in a node named
 * per run.
 */
package com.zaldetra.ao.common.configuration.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.xml.XML;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.configuration.ConfigurationFactory;
import com.zaldetra.ao.common.configuration.ConfigurationItem;
import com.zaldetra.ao.common.configuration.ConfigurationItemType;
import com.zaldetra.ao.common.configuration.Configurations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistenceTest {
    /**
     * TemporaryFolder gives each test a fresh directory that JUnit deletes afterwards, so fixed
     * names like config.xml never collide between tests or runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Has two leaves nested under db and one leaf at the top, so decoding covers both nested and
     * top-level values; the encode round trip must reproduce exactly this compact text.
     */
    private static final String XML_TEXT =
            "<configuration><db><host>localhost</host><port>5432</port></db><mode>fast</mode></configuration>";

    /**
     * Builds the codec from the shared factory; the same empty item configuration is passed for
     * both of its configuration arguments.
     */
    private static LegacyConfigurationXmlEncodingStrategy strategy() {
        ConfigurationFactory factory = Configurations.getConfigurationFactory();
        Configuration items = factory.createItemConfiguration();
        return new LegacyConfigurationXmlEncodingStrategy(factory, items, items);
    }

    /** Writes a tree as name{children} and name=value, children in name order. */
    private static String describe(ConfigurationItem item) {
        if (item.getType() == ConfigurationItemType.VALUE) {
            // Leaves print as name=value, e.g. host=localhost; only VALUE items reach getValue().
            return item.getName() + "=" + item.getValue().getValue();
        }
        java.util.List<String> children = new java.util.ArrayList<String>();
        for (ConfigurationItem child : item.getChildItems()) {
            children.add(describe(child) + ";");
        }
        // Sorting makes the string independent of child order, so children written as b=2; and
        // a=1; both end up as {a=1;b=2;}.
        java.util.Collections.sort(children);
        return item.getName() + "{" + String.join("", children) + "}";
    }

    @Test
    public void legacyXmlEncodesAndDecodesATree() throws Exception {
        LegacyConfigurationXmlEncodingStrategy strategy = strategy();
        // XML.read parses the text into a tree first; the test expects the root item to be
        // reported as ROOT even though the XML element is configuration.
        Configuration decoded = strategy.decode(XML.read(new java.io.StringReader(XML_TEXT)));
        assertEquals("ROOT{db{host=localhost;port=5432;};mode=fast;}", describe(decoded.getRootItem()));
        // Dotted paths walk down the tree: db.host resolves to the host leaf inside db.
        assertEquals("localhost", decoded.getItems("db.host").get(0).getValue().getValue());
        // Any leading XML declaration and the whitespace after it are stripped, so only the
        // element tree is compared with the input, which checks a lossless round trip.
        assertEquals(XML_TEXT, strategy.encode(decoded).toCompactString().replaceAll("<\\?xml[^>]*>\\s*", "").trim());
        // Gives the child at index 1 an Integer value; the test expects the legacy codec to reject
        // that tree with EncodeFailedException.
        decoded.getRootItem().getChildItem(1).setValue(decoded.createItemValue(Integer.valueOf(3)));
        try {
            strategy.encode(decoded);
            fail();
        } catch (com.zaldetra.ao.common.util.EncodeFailedException expected) {
        }
    }

    @Test
    public void fileStrategySavesAndLoadsThroughFileAndHttp() throws Exception {
        byte[] bytes = XML_TEXT.getBytes(StandardCharsets.UTF_8);
        File file = new File(folder.getRoot(), "config.xml");
        // The strategy accepts a File, a path string or a URL; saving through one form and loading
        // through another checks that they reach the same bytes.
        new DefaultFilePersistenceStrategy(file).save(bytes);
        assertArrayEquals(bytes, new DefaultFilePersistenceStrategy(file.getPath()).load());
        // The '+' and '%41' in the name check that a path string is used literally: URL-style
        // decoding would turn them into a space and 'A', and the direct Files read below would
        // then find no file.
        File signs = new File(folder.getRoot(), "a+b%41.xml");
        new DefaultFilePersistenceStrategy(signs.getPath()).save(bytes);
        assertArrayEquals(bytes, Files.readAllBytes(signs.toPath()));
        assertArrayEquals(bytes, new DefaultFilePersistenceStrategy(signs).load());

        // A one-element array lets the anonymous handler replace the stored body, since a captured
        // local must be effectively final.
        final byte[][] stored = new byte[1][];
        // Port 0 asks the OS for a free port, which is read back through getAddress() when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                if ("PUT".equals(exchange.getRequestMethod())) {
                    stored[0] = readAll(exchange.getRequestBody());
                    // Length -1 sends no response body; 204 tells the client the PUT succeeded.
                    exchange.sendResponseHeaders(204, -1);
                } else if (stored[0] == null) {
                    // A GET before any PUT gets 404, which the strategy must turn into
                    // LoadFailedException, as checked below.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, stored[0].length);
                    exchange.getResponseBody().write(stored[0]);
                }
                // Closing the exchange completes the response; without it the client keeps
                // waiting.
                exchange.close();
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            try {
                new DefaultFilePersistenceStrategy(url).load();
                fail();
            } catch (LoadFailedException expected) {
            }
            new DefaultFilePersistenceStrategy(url).save(bytes);
            assertArrayEquals(bytes, new DefaultFilePersistenceStrategy(url).load());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no grace
            // delay.
            server.stop(0);
        }
        try {
            // A missing local file fails the same way a 404 does, with LoadFailedException.
            new DefaultFilePersistenceStrategy(new File(folder.getRoot(), "missing.xml")).load();
            fail();
        } catch (LoadFailedException expected) {
        }
    }

    @Test
    public void safeFileStrategyRecoversFromLeftovers() throws Exception {
        File file = new File(folder.getRoot(), "safe.xml");
        // The test expects the siblings safe.xml.new and safe.xml.bak next to the target; the
        // steps below plant them by hand to mimic an interrupted save.
        SafeFilePersistenceStrategy safe = new SafeFilePersistenceStrategy(file);
        safe.save("first".getBytes(StandardCharsets.UTF_8));
        safe.save("second".getBytes(StandardCharsets.UTF_8));
        assertEquals("second", new String(safe.load(), StandardCharsets.UTF_8));

        File backup = new File(file.getPath() + ".bak");
        File newer = new File(file.getPath() + ".new");
        // Case one: a stray .new next to an intact main file is discarded, load returns the main
        // file's content, and the .new is deleted.
        Files.write(newer.toPath(), "half".getBytes(StandardCharsets.UTF_8));
        assertEquals("second", new String(safe.load(), StandardCharsets.UTF_8));
        assertFalse(newer.exists());

        // Case two: the main file has become .bak and a half-written .new exists; load must return
        // the .bak content and remove both leftovers.
        assertEquals(true, file.renameTo(backup));
        Files.write(newer.toPath(), "half".getBytes(StandardCharsets.UTF_8));
        assertEquals("second", new String(safe.load(), StandardCharsets.UTF_8));
        assertFalse(backup.exists());
        assertFalse(newer.exists());

        // Case three: .new is a symbolic link to /dev/full, where every write fails with no space
        // left, so save must throw SaveFailedException and leave the main file at "second". This
        // needs a system with /dev/full and permission to create symlinks.
        Files.createSymbolicLink(newer.toPath(), Paths.get("/dev/full"));
        try {
            safe.save("third".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (SaveFailedException expected) {
        }
        assertEquals("second", new String(safe.load(), StandardCharsets.UTF_8));

        try {
            // With none of the three files present, load throws LoadFailedException.
            new SafeFilePersistenceStrategy(new File(folder.getRoot(), "none.xml")).load();
            fail();
        } catch (LoadFailedException expected) {
        }
    }

    @Test
    public void preferencesStrategySavesAndLoadsTheSameTree() throws Exception {
        // nanoTime makes the node name unique per run, so data stored by earlier runs cannot
        // satisfy the first load.
        String path = "garvatix-tests/persistence-" + System.nanoTime();
        ConfigurationFactory factory = Configurations.getConfigurationFactory();
        Configuration items = factory.createItemConfiguration();
        // Uses the same factory and item configuration that strategy() uses; path names the user
        // preferences node that serves as storage.
        DefaultJpaPersistenceStrategy preferences = new DefaultJpaPersistenceStrategy(factory, items, items, path, true);
        try {
            // Nothing is stored under the new node yet, so load must fail.
            preferences.load();
            fail();
        } catch (LoadFailedException expected) {
        }
        Configuration configuration = strategy().decode(
                XML.read(new java.io.StringReader("<configuration><db><host>localhost</host><pool><size>4</size></pool></db>"
                        + "<cache><ttl>60</ttl></cache></configuration>")));
        preferences.save(configuration);
        Configuration loaded = preferences.load();
        assertEquals(describe(configuration.getRootItem()), describe(loaded.getRootItem()));
        // The test expects pool.size, which starts below db, to match the nested db.pool.size
        // leaf, so the lookup does not require the full path from the root.
        assertEquals("4", loaded.getItems("pool.size").get(0).getValue().getValue());
        configuration.getRootItem().addChildItem(configuration.createValueItem("mode", configuration.createItemValue("fast")));
        // Adding mode and removing db.host before the second save checks that save both writes new
        // items and drops stored items that are no longer in the tree.
        configuration.getRootItem().getChildItems("db").get(0).removeChildItems("host");
        preferences.save(configuration);
        loaded = preferences.load();
        assertEquals("fast", loaded.getItems("mode").get(0).getValue().getValue());
        assertTrue(loaded.getItems("db.host").isEmpty());
        // Removes the per-run node from the user preferences store; this runs only when every
        // assertion above has passed.
        Preferences.userRoot().node(path).removeNode();
    }

    /**
     * Reads until read returns -1, since one read may return fewer bytes than the body holds; the
     * handler uses it to collect PUT bodies.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
