/*
 * Tests the file helpers: directory creation, copy and delete, recursive delete, file filters, a
 * stream wrapper that ignores close, an output stream that replaces its target only when closed,
 * and zip extraction. The last test reads the Linux /proc/self/fd directory, so it depends on that
 * file system.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesCreatesAndDeletesTrees() throws Exception {
        File root = folder.newFolder("tree");
        File deep = new File(root, "a/b/c");
        FileSystem.mkdirs(deep);
        File source = new File(deep, "one.txt");
        Files.write(source.toPath(), "one".getBytes(StandardCharsets.UTF_8));
        File copy = new File(root, "copy.txt");
        FileSystem.copyFile(source, copy);
        assertEquals("one", read(copy));
        FileSystem.delete(copy);
        assertFalse(copy.exists());
        // Written in full because the imported java.nio.file.Files shadows this package's Files
        // class.
        assertEquals(root, com.garvatix.common.util.Files.fromUrl(root.toURI().toURL()));
        // not inverts the given filter, so regular files pass and directories do not.
        FileFilter notDirectories = FileFilters.not(File::isDirectory);
        assertTrue(notDirectories.accept(source) && !notDirectories.accept(deep));
        assertTrue(FileSystem.recursiveDelete(root));
        assertFalse(root.exists());
        try {
            // Deleting a file that does not exist is reported as an IOException rather than
            // ignored.
            FileSystem.delete(new File(folder.getRoot(), "missing"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void nonClosingStreamLeavesTheSourceOpen() throws IOException {
        // close on the source throws AssertionError, so any delegation from the wrapper's close
        // fails the test; reading 8 afterwards shows the source still serves data.
        InputStream in = new ByteArrayInputStream(new byte[] {7, 8}) {
            @Override
            public void close() {
                throw new AssertionError("closed");
            }
        };
        NonClosingInputStream wrapper = new NonClosingInputStream(in);
        assertEquals(7, wrapper.read());
        wrapper.close();
        assertEquals(8, in.read());
    }

    @Test
    public void safeStreamReplacesOnlyOnClose() throws IOException {
        File target = folder.newFile("config.xml");
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        SafeFileOutputStream out = new SafeFileOutputStream(target);
        out.write("new".getBytes(StandardCharsets.UTF_8));
        // The written bytes are not visible in the target until close.
        assertEquals("old", read(target));
        out.close();
        assertEquals("new", read(target));
        // No sibling files with .new or .bak suffixes are left once the replacement is done.
        assertFalse(new File(target.getPath() + ".new").exists());
        assertFalse(new File(target.getPath() + ".bak").exists());
    }

    @Test
    public void unzipsIntoAnExistingDirectoryOnly() throws IOException {
        File zip = folder.newFile("pkg.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive carries explicit directory entries for pkg/ and pkg/lib/ ahead of the
            // files inside them.
            out.putNextEntry(new ZipEntry("pkg/"));
            out.putNextEntry(new ZipEntry("pkg/readme.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("pkg/lib/"));
            out.putNextEntry(new ZipEntry("pkg/lib/a.bin"));
            out.write(1);
        }
        File target = folder.newFolder("install");
        Zip.unzip(zip, target);
        assertEquals("hello", read(new File(target, "pkg/readme.txt")));
        assertEquals(1, new File(target, "pkg/lib/a.bin").length());
        // Extracting a second time over the existing files succeeds and leaves the same content.
        Zip.unzip(zip, target);
        assertEquals("hello", read(new File(target, "pkg/readme.txt")));
        try {
            // The destination must already exist; a missing one raises IOException.
            Zip.unzip(zip, new File(folder.getRoot(), "absent"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void failedUnzipClosesTheArchive() throws IOException {
        File zip = folder.newFile("orphan.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // There is no entry for missing/, and the test expects extraction to fail with
            // IOException.
            out.putNextEntry(new ZipEntry("missing/a.txt"));
            out.write(1);
        }
        try {
            Zip.unzip(zip, folder.newFolder("target"));
            fail();
        } catch (IOException expected) {
        }
        // Each entry in /proc/self/fd is a symbolic link to what an open descriptor refers to;
        // none may point at the zip, so the failed extraction must have closed it.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                // A descriptor can close between listing and reading, so a failed link read is
                // ignored.
                try {
                    assertFalse(Files.readSymbolicLink(descriptor).equals(zip.toPath()));
                } catch (IOException gone) {
                }
            }
        }
    }
}
