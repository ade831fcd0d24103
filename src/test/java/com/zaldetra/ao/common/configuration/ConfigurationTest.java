/*
 * Tests the configuration model. An item configuration holds group and value items under a root
 * item. Iteration walks them depth first. Path lookup goes through
 * DefaultConfigurationPathEvaluator, whose delimiter, index brackets and escape can be changed.
 * Composite configurations hold child configurations that are addressed by name. The sample
 * fixture is rebuilt for each test, so no test sees another's edits.
 */
package com.zaldetra.ao.common.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.ao.common.configuration.path.DefaultConfigurationPathEvaluator;
import com.zaldetra.ao.common.configuration.path.InvalidPathFormatException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ConfigurationTest {
    /** {db:{host=localhost, port=5432}, cache:{host=cache}, servers:{server=a, server=b}} */
    static Configuration sample(String name) {
        Configuration configuration = Configurations.getConfigurationFactory().createItemConfiguration();
        configuration.setName(name);
        ConfigurationItem db = configuration.createGroupItem("db");
        db.addChildItem(configuration.createValueItem("host", configuration.createItemValue("localhost")));
        db.addChildItem(configuration.createValueItem("port", configuration.createItemValue("5432")));
        ConfigurationItem cache = configuration.createGroupItem("cache");
        cache.addChildItem(configuration.createValueItem("host", configuration.createItemValue("cache")));
        ConfigurationItem servers = configuration.createGroupItem("servers");
        servers.addChildItem(configuration.createValueItem("server", configuration.createItemValue("a")));
        servers.addChildItem(configuration.createValueItem("server", configuration.createItemValue("b")));
        configuration.getRootItem().addChildItem(db);
        configuration.getRootItem().addChildItem(cache);
        configuration.getRootItem().addChildItem(servers);
        return configuration;
    }

    static Object value(Configuration configuration, String path) {
        // Asserts exactly one match, with the path as the failure message, then unwraps the item's
        // value to the raw object.
        List<ConfigurationItem> items = configuration.getItems(path);
        assertEquals(path, 1, items.size());
        return items.get(0).getValue().getValue();
    }

    @Test
    public void buildsATreeAndWalksItDepthFirst() {
        Configuration configuration = sample("main");
        assertEquals(ConfigurationType.ITEM, configuration.getType());
        List<String> names = new ArrayList<String>();
        // Iterating the root yields the root itself first, named ROOT, then every item in
        // pre-order, duplicates included.
        for (ConfigurationItem item : configuration.getRootItem()) {
            names.add(item.getName());
        }
        assertEquals("[ROOT, db, host, port, cache, host, servers, server, server]", names.toString());
        ConfigurationItem other = Configurations.getConfigurationFactory().createItemConfiguration().createGroupItem("x");
        try {
            configuration.getRootItem().addChildItem(other);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void getsAndSetsByPath() {
        Configuration configuration = sample("main");
        assertEquals("localhost", value(configuration, "db.host"));
        // Both server items match. A path whose first segment does not exist gives an empty list,
        // not an exception.
        assertEquals(2, configuration.getItems("servers.server").size());
        assertTrue(configuration.getItems("nosuch.host").isEmpty());
        // [1] picks the second of the two matches. "server[0]" has no servers segment and is still
        // expected to reach the nested item a.
        assertEquals("b", value(configuration, "servers.server[1]"));
        assertEquals("a", value(configuration, "server[0]"));
        assertEquals("db", configuration.getItems("db").get(0).getName());
        // setValue replaces the value in place, so a later lookup sees 6543.
        configuration.getItems("db.port").get(0).setValue(configuration.createItemValue("6543"));
        assertEquals("6543", value(configuration, "db.port"));

        // The same tree is read with '/' as the delimiter and '(' ')' around indexes.
        DefaultConfigurationPathEvaluator slashes = new DefaultConfigurationPathEvaluator();
        slashes.setElementDelimiter("/");
        slashes.setIndexStart("(");
        slashes.setIndexEnd(")");
        configuration.setPathEvaluator(slashes);
        assertEquals("6543", value(configuration, "db/port"));
        assertEquals("a", value(configuration, "servers/server(0)"));
        // A configuration whose duplicate server items sit directly under the root, read first
        // with the default syntax and then with the custom one.
        Configuration list = Configurations.getConfigurationFactory().createItemConfiguration();
        list.getRootItem().addChildItem(list.createValueItem("server", list.createItemValue("a")));
        list.getRootItem().addChildItem(list.createValueItem("server", list.createItemValue("b")));
        assertEquals("b", value(list, "server[1]"));
        list.setPathEvaluator(slashes);
        assertEquals("a", value(list, "server(0)"));
        // A non-numeric index and an unclosed index both raise InvalidPathFormatException.
        try {
            list.getItems("server(x)");
            fail();
        } catch (InvalidPathFormatException expected) {
        }
        try {
            list.getItems("server(1");
            fail();
        } catch (InvalidPathFormatException expected) {
        }
    }

    @Test
    public void pathsWithEscapesAndLongTokensParse() {
        // Item names that contain the delimiter or a closing bracket, plus one nested group.
        Configuration odd = Configurations.getConfigurationFactory().createItemConfiguration();
        odd.getRootItem().addChildItem(odd.createValueItem("v1.2", odd.createItemValue("dotted")));
        odd.getRootItem().addChildItem(odd.createValueItem("x]", odd.createItemValue("bracket")));
        ConfigurationItem group = odd.createGroupItem("g");
        group.addChildItem(odd.createValueItem("h", odd.createItemValue("deep")));
        odd.getRootItem().addChildItem(group);
        // The Java literal holds a single backslash, which escapes the dot, so the path matches
        // the name v1.2.
        assertEquals("dotted", value(odd, "v1\\.2"));
        // The first ']' belongs to the name, and only the trailing [0] is read as an index.
        assertEquals("bracket", value(odd, "x][0]"));
        // A leading delimiter leaves an empty first segment, which matches nothing.
        assertTrue(odd.getItems(".h").isEmpty());
        // A three-character escape still leaves plain and bracketed paths parsing as before.
        DefaultConfigurationPathEvaluator longEscape = new DefaultConfigurationPathEvaluator();
        longEscape.setEscape("!!!");
        odd.setPathEvaluator(longEscape);
        assertEquals("deep", value(odd, "g.h"));
        assertEquals("bracket", value(odd, "x][0]"));
    }

    @Test
    public void compositeSearchesItsChildren() {
        // A child configuration's name serves as the first path segment, and adding it sets its
        // parent. An unknown name gives an empty list. An item configuration refuses child
        // configurations. removeChildConfigurations returns the number of children removed.
        Configuration composite = Configurations.getConfigurationFactory().createCompositeConfiguration("all");
        Configuration first = sample("first");
        Configuration second = sample("second");
        second.getItems("db.host").get(0).setValue(second.createItemValue("remote"));
        composite.addChildConfiguration(first);
        composite.addChildConfiguration(second);
        assertEquals(ConfigurationType.COMPOSITE, composite.getType());
        assertSame(composite, second.getParent());
        assertEquals("localhost", value(composite, "first.db.host"));
        assertEquals("remote", value(composite, "second.db.host"));
        assertTrue(composite.getItems("any.db.host").isEmpty());
        assertSame(second, composite.getChildConfigurations("second").get(0));
        try {
            first.addChildConfiguration(second);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertTrue(composite.removeChildConfigurations("first") == 1);

        // Here the evaluator is called directly on top, and paths start with top's own name,
        // unlike composite.getItems above. "top.leaf" is expected to find leaf even though group
        // lies between them, while the item path spells out top.group.leaf.
        Configuration top = Configurations.getConfigurationFactory().createCompositeConfiguration("top");
        Configuration group = Configurations.getConfigurationFactory().createCompositeConfiguration("group");
        Configuration leaf = sample("leaf");
        group.addChildConfiguration(leaf);
        top.addChildConfiguration(group);
        DefaultConfigurationPathEvaluator evaluator = new DefaultConfigurationPathEvaluator();
        assertEquals(Collections.singletonList(leaf), evaluator.evaluateForConfigurations(top, "top.leaf"));
        assertTrue(evaluator.evaluateForConfigurations(top, "other.leaf").isEmpty());
        assertEquals(1, evaluator.evaluateForItems(top, "top.group.leaf.db.host").size());
        assertTrue(evaluator.evaluateForItems(top, "top.other.leaf.db.host").isEmpty());
    }
}
