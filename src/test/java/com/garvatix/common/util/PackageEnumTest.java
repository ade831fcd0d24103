/*
 * Checks how PackageEnum reports a package version: unknown when classes load from a folder, and
 * the manifest's Implementation-Version when they come from a jar. The second test builds that jar
 * from the compiled classes and loads PackageEnum afresh through its own class loader.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageEnumTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void versionIsUnknownFromClassesFolder() {
        assertEquals(Version.UNKNOWN, PackageEnum.getVersion(PackageEnum.COMMON));
    }

    @Test
    public void versionComesFromTheJarManifest() throws Exception {
        // PackageEnum's code source is the compiled classes folder here; every regular file under
        // it is copied into the jar.
        Path classes = new File(PackageEnum.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
        File jar = folder.newFile("common.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "3.4.5");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
                Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
        List<URL> urls = new ArrayList<URL>();
        urls.add(jar.toURI().toURL());
        // Only the jars on the class path are added, so the classes folders stay out and
        // PackageEnum can be found only in the new jar, while the libraries it needs stay
        // loadable.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.endsWith(".jar")) {
                urls.add(new File(entry).toURI().toURL());
            }
        }
        // With the platform loader as parent, the application loader is kept out of delegation and
        // cannot hand back the already loaded PackageEnum.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class<?> packageEnum = loader.loadClass(PackageEnum.class.getName());
            // The loaded class is distinct from the PackageEnum this test compiles against, so its
            // field and method are reached by reflection.
            Object common = packageEnum.getField("COMMON").get(null);
            Object version = packageEnum.getMethod("getVersion", packageEnum).invoke(null, common);
            assertEquals("3.4.5", version.toString());
        }
    }
}
