/*
 * Exercises the Roar archive model. It builds a small tree in memory, then looks up, clones and
 * removes entries and walks them in order. It round-trips the tree through jar bytes, with and
 * without a password, stores one archive as a file entry inside another, and exports it to the
 * filesystem with some files protected and imports it back. Data moves through pairs of entry
 * input and output streams joined by the copy helper, and the paths helper turns any input stream
 * into a comparable list of paths.
 */
package com.garvatix.common.util.roar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoarTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(RoarEntry entry) {
        return new String(entry.getContent(), StandardCharsets.UTF_8);
    }

    /**
     * The entries are added out of alphabetical order and deepest first within docs, so the
     * listing checks show that traversal order does not follow insertion order.
     */
    private static Roar sample() {
        Roar roar = new Roar();
        roar.putAttribute("owner", "tests");
        roar.addEntryAt("/", RoarEntry.newDirectoryEntry("docs"));
        roar.addEntryAt("/docs", RoarEntry.newDirectoryEntry("deep"));
        roar.addEntryAt("/docs/deep", RoarEntry.newFileEntry("c.txt", bytes("gamma")));
        roar.addEntryAt("/docs", RoarEntry.newFileEntry("b.txt", bytes("beta")));
        roar.addEntryAt("/", RoarEntry.newFileEntry("a.txt", bytes("alpha")));
        return roar;
    }

    private static List<String> paths(RoarEntryInputStream in) throws Exception {
        List<String> result = new ArrayList<String>();
        RoarEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            // A trailing slash marks directory entries so that they are distinguished from files
            // with the same path.
            result.add(entry.getPath().getPathName() + (entry.getType() == RoarEntryType.DIRECTORY ? "/" : ""));
        }
        return result;
    }

    /**
     * Each directory comes before its contents, and within /docs the file b.txt comes before the
     * subdirectory deep.
     */
    private static final List<String> ALL = Arrays.asList("/a.txt", "/docs/", "/docs/b.txt", "/docs/deep/",
            "/docs/deep/c.txt");

    @Test
    public void buildLookUpAndCloneInMemory() throws Exception {
        Roar roar = sample();
        assertEquals("gamma", text(roar.getEntryAt("/docs/deep/c.txt")));
        assertEquals(2, roar.getEntryAt("/docs").getEntryCount());
        // The clone is deep: the content change and the removal below affect only the copy, and
        // the original still shows "beta" and the deep directory.
        Roar copy = (Roar) roar.clone();
        copy.getEntryAt("/docs/b.txt").setContent(bytes("changed"));
        assertTrue(copy.removeEntryAt("/docs/deep"));
        assertEquals("beta", text(roar.getEntryAt("/docs/b.txt")));
        assertEquals("gamma", text(roar.getEntryAt("/docs/deep/c.txt")));
        assertNull(copy.getEntryAt("/docs/deep"));
        assertEquals("tests", copy.getAttribute("owner"));
        try {
            // A file entry cannot take children, so addEntry throws UnsupportedOperationException.
            roar.getEntryAt("/a.txt").addEntry(RoarEntry.newFileEntry("x"));
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void listsEveryEntryDepthFirst() throws Exception {
        Roar roar = sample();
        assertEquals(ALL, paths(new RoarRoarInputStream(roar)));
        // A stream rooted at /docs leaves out /docs itself but still reports full absolute paths.
        assertEquals(Arrays.asList("/docs/b.txt", "/docs/deep/", "/docs/deep/c.txt"),
                paths(new RoarEntryRoarEntryInputStream(roar.getEntryAt("/docs"))));
    }

    @Test
    public void jarRoundTripKeepsEntriesAndAttributes() throws Exception {
        // The "owner" attribute travels inside the jar bytes and is read back before any entry.
        byte[] jar = write(sample(), null);
        JarRoarInputStream in = new JarRoarInputStream(new ByteArrayInputStream(jar));
        assertEquals("tests", in.getAttribute("owner"));
        RoarRoarOutputStream out = new RoarRoarOutputStream(new RoarAttributes(in.getAttributes()));
        copy(in, out);
        Roar read = out.getRoar();
        assertEquals("tests", read.getAttribute("owner"));
        assertEquals("gamma", text(read.getEntryAt("/docs/deep/c.txt")));
        assertEquals(ALL, paths(new RoarRoarInputStream(read)));
    }

    @Test
    public void lockedJarNeedsItsPassword() throws Exception {
        byte[] jar = write(sample(), "s3cret");
        JarRoarInputStream in = new JarRoarInputStream(new ByteArrayInputStream(jar), "s3cret");
        assertEquals(ALL, paths(in));
        try {
            // Opening a locked jar without a password fails at construction with RoarException.
            new JarRoarInputStream(new ByteArrayInputStream(jar));
            fail();
        } catch (RoarException expected) {
        }
        try {
            // With the wrong password, either reading throws or the listing differs from the real
            // one; both outcomes pass.
            assertFalse(ALL.equals(paths(new JarRoarInputStream(new ByteArrayInputStream(jar), "wrong"))));
        } catch (Exception expected) {
        }
    }

    @Test
    public void roarHeldAsAFilesContent() throws Exception {
        // The nested archive is stored as the file's bytes, and getContentAsRoar parses it back
        // with its entries and attributes.
        RoarEntry holder = RoarEntry.newFileEntry("inner.roar", sample());
        Roar inner = holder.getContentAsRoar();
        assertEquals("beta", text(inner.getEntryAt("/docs/b.txt")));
        assertEquals("tests", inner.getAttribute("owner"));
        byte[] jar = holder.getContent();
        // Keeping only the first half of the bytes makes the parse fail with
        // IllegalStateException.
        holder.setContent(Arrays.copyOf(jar, jar.length / 2));
        try {
            holder.getContentAsRoar();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void exportWithProtectedFilesAndImportBack() throws Exception {
        File target = folder.newFolder("export");
        // The filter protects only c.txt and a.txt, so b.txt is written as plain text.
        FilesystemRoarEntryOutputStream out = new FilesystemRoarEntryOutputStream(target, new FileFilter() {
            public boolean accept(File file) {
                return file.getName().equals("c.txt") || file.getName().equals("a.txt");
            }
        });
        copy(new RoarRoarInputStream(sample()), out);
        // The bytes are decoded as ISO-8859-1, which maps every byte to a character, so a
        // protected file that is not valid UTF-8 can still be searched.
        assertFalse(new String(Files.readAllBytes(new File(target, "docs/deep/c.txt").toPath()), "ISO-8859-1")
                .contains("gamma"));
        assertEquals("beta", new String(Files.readAllBytes(new File(target, "docs/b.txt").toPath()), "UTF-8"));

        // Reading from the exported "docs" directory makes "docs" the top-level entry. The
        // protected c.txt comes back as "gamma" without a filter being supplied.
        FilesystemRoarEntryInputStream in = new FilesystemRoarEntryInputStream(new File(target, "docs"));
        RoarRoarOutputStream back = new RoarRoarOutputStream(new RoarAttributes());
        copy(in, back);
        Roar read = back.getRoar();
        assertEquals("gamma", text(read.getEntryAt("/docs/deep/c.txt")));
        assertEquals("beta", text(read.getEntryAt("/docs/b.txt")));
        assertEquals(Arrays.asList("/docs/", "/docs/b.txt", "/docs/deep/", "/docs/deep/c.txt"),
                paths(new RoarRoarInputStream(read)));

        // Relative to the working directory, the directory's own name "roar-relative" becomes the
        // root entry of the paths read.
        File relative = new File("target/roar-relative");
        relative.mkdirs();
        Files.write(new File(relative, "r.txt").toPath(), bytes("relative"));
        assertTrue(paths(new FilesystemRoarEntryInputStream("target/roar-relative")).contains("/roar-relative/r.txt"));
        try {
            // An output stream aimed at a directory that does not exist is rejected with
            // RoarException.
            new FilesystemRoarEntryOutputStream(new File(target, "missing").getPath());
            fail();
        } catch (RoarException expected) {
        }
    }

    @Test
    public void pathsSplitAndCombine() {
        RoarPath path = new RoarPath("/docs/deep/c.txt");
        assertTrue(path.isAbsolute());
        assertEquals("/docs/deep", path.getPrefix().getPathName());
        assertEquals("c.txt", path.getSuffixName());
        assertEquals(path, new RoarPath(new RoarPath("/docs"), "deep/c.txt"));
        // contains matches an absolute prefix ("/docs") and a relative tail ("deep/c.txt"), but
        // not "/deep", which is absolute yet is not the path's start.
        assertTrue(path.contains(new RoarPath("/docs")));
        assertTrue(path.contains(new RoarPath("deep/c.txt")));
        assertFalse(path.contains(new RoarPath("/deep")));
        List<String> names = new ArrayList<String>();
        for (java.util.Iterator<String> it = path.getIterator(); it.hasNext();) {
            names.add(it.next());
        }
        // The iterator yields the path's components without separators.
        assertArrayEquals(new String[] { "docs", "deep", "c.txt" }, names.toArray());
    }

    private static byte[] write(Roar roar, String password) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        RoarAttributes attributes = new RoarAttributes(roar.getAttributes());
        // A null password writes an unlocked jar; any other value locks it.
        JarRoarOutputStream out = password == null ? new JarRoarOutputStream(bytes, attributes)
                : new JarRoarOutputStream(bytes, attributes, password);
        copy(new RoarRoarInputStream(roar), out);
        return bytes.toByteArray();
    }

    /**
     * Moves every entry in order, then closes both streams before the caller reads the bytes or
     * the built Roar.
     */
    private static void copy(RoarEntryInputStream in, RoarEntryOutputStream out) throws Exception {
        RoarEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            out.putNextEntry(entry);
        }
        in.close();
        out.close();
    }
}
