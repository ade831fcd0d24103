/*
 * Checks that the tuning configuration comes back empty while no tuning file exists under the home
 * directory set by the "garvatix.home.dir" system property, and that it is read once
 * "config/tuning-config.xml" appears there. The property is set before the first read and cleared
 * at the end.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TuningConfigurationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheFileUnderTheHomeDirectoryOrGivesAnEmptyConfiguration() throws Exception {
        System.setProperty("garvatix.home.dir", folder.getRoot().getPath());
        assertTrue(TuningConfiguration.getConfiguration().isEmpty());
        File config = new File(folder.newFolder("config"), "tuning-config.xml");
        Files.write(config.toPath(), "<tuning><pool><core-size>8</core-size></pool></tuning>".getBytes(StandardCharsets.UTF_8));
        // Zeroing this static timestamp through reflection makes the next getConfiguration call
        // look for the file again, instead of reusing the empty result it just returned.
        java.lang.reflect.Field lastCheck = TuningConfiguration.class.getDeclaredField("lastConfigFileCheck");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0L);
        // The key follows the element path below the root, joined with dots: tuning/pool/core-size
        // becomes "pool.core-size".
        assertEquals(8, TuningConfiguration.getConfiguration().getInt("pool.core-size"));
        System.clearProperty("garvatix.home.dir");
    }
}
