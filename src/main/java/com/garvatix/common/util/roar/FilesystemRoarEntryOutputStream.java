package com.garvatix.common.util.roar;

import com.zaldetra.rba.common.util.SpringSupport;
import com.zaldetra.security.common.encryption.StreamProtector;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.FileSystem;
import com.garvatix.common.util.MessageCatalog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Writes ROAR entries to a directory on the file system.
 */
public class FilesystemRoarEntryOutputStream implements RoarEntryOutputStream
{
    /** Used to recover error information. */
    private static final Logger LOGGER = Logger.getLogger(FilesystemRoarEntryOutputStream.class);

    /** Stream protector that is optionally used to store a stream on the file system in a mangled way. */
    private static final StreamProtector streamProtector = (StreamProtector) SpringSupport.getContext()
            .getBean("streamProtector");

    /**
     * Every path written is checked to stay under this directory.
     */
    private final File baseDir;

    /** Filter that indicates which files to protect when stored to disk. */
    private final FileFilter protectFileFilter;

    public FilesystemRoarEntryOutputStream(String pathname) throws RoarException
    {
        this(new File(pathname), null);
    }

    public FilesystemRoarEntryOutputStream(File path, FileFilter protectFileFilter)
            throws RoarException
    {
        CheckParameter.notNull(path, "path");

        // The target must already exist as a writable directory; it is never created here.
        if (!path.isDirectory() || !path.exists() || !path.canWrite()) {
            throw new RoarException(MessageCatalog.getMessage("ROAR_BAD_WRITE_PATH",
                    path.getAbsolutePath()));
        } else {
            baseDir = path;
            this.protectFileFilter = protectFileFilter;
        }
    }

    /**
     * Closes the output stream.
     *
     * @throws IOException when the output stream can not be closed.
     */
    @Override
    public void close() throws IOException
    {
    }

    /**
     * Writes the RoarEntry to the file system.
     *
     * @param entry the entry to create on the file system.
     *
     * @throws IOException  if the entry fails to write a piece of data.
     * @throws RoarException if there is an error while writing the entry.
     */
    @Override
    public void putNextEntry(RoarEntry entry) throws IOException, RoarException
    {
        boolean wroteEntry = false;
        // A one-element array, so writeEntry can report back the first file or directory it
        // created.
        File[] addedFile = new File[1];

        // If any step throws, the first item this call created is deleted recursively, which
        // removes everything created beneath it. Directories that already existed are left alone.
        try {
            // Parent directories come from the path prefix; the entry's own name is applied last,
            // in writeEntry.
            writeEntry(entry, baseDir, entry.getPath().getPrefix().getIterator(), addedFile);
            wroteEntry = true;
        } finally {
            // If the write operation was terminated before it completed, then we need to go
            // mop-up what we may have done to the file system.
            if (!wroteEntry && null != addedFile[0] && addedFile[0].exists()) {
                if (!FileSystem.recursiveDelete(addedFile[0])) {
                  LOGGER.warn("Unable to remove partially written ROAR content.");
                }
            }
        }
    }

    /**
     * Ensures that the entry is added to the specified path, creating the missing directories of the
     * path recursively.
     *
     * @param entry    The entry to write.
     * @param parent   The parent of the entry.
     * @param iter     An iterator through the path elements.
     * @param addedFile The first file/directory created.
     *
     * @throws IOException  When a standard write error occurs.
     * @throws RoarException When a method specific error occurs.
     */
    private void writeEntry(RoarEntry entry, File parent, Iterator<String> iter, File[] addedFile)
            throws IOException, RoarException
    {
        // Each prefix element becomes a directory, created if missing. An existing non-directory
        // with that name aborts the write.
        if (iter.hasNext()) {
            String currentName = iter.next();
            File newFile = resolveInBaseDir(parent, currentName);
            if (!newFile.exists()) {
                if (!newFile.mkdir()) {
                    throw new RoarException(MessageCatalog.getMessage("ROAR_DIRECTORY_CREATION_FAILED", newFile.getAbsolutePath()));
                }

                // Mark the first file/directory.
                if (null == addedFile[0]) {
                    // Only the topmost newly created item is recorded, since deleting it removes
                    // the rest.
                    addedFile[0] = newFile;
                }
            } else if (!newFile.isDirectory()) {
                throw new RoarException(MessageCatalog.getMessage("ROAR_PATH_ELEMENT_NOT_DIRECTORY", newFile.getAbsolutePath()));
            }

            writeEntry(entry, newFile, iter, addedFile); // This is the recursive call.
        } else {
            File newFile = resolveInBaseDir(parent, entry.getName());
            // A directory entry only makes sure the directory exists; an existing one is reused.
            if (RoarEntryType.DIRECTORY == entry.getType()) {
                if (!newFile.exists()) {
                    if (!newFile.mkdir()) {
                        throw new RoarException(MessageCatalog.getMessage(""));
                    }

                    // Mark the first file/directory.
                    if (null == addedFile[0]) {
                        addedFile[0] = newFile;
                    }
                } else if (!newFile.isDirectory()) {
                    throw new RoarException(MessageCatalog.getMessage(""));
                }
            } else {
                // An existing file at this path is truncated and overwritten.
                writeFileEntry(entry, newFile, addedFile);
            }
        }
    }

    /**
     * Resolves <code>name</code> against <code>parent</code> and ensures the result lies within the base
     * directory.
     *
     * @param parent the parent directory.
     * @param name   the path element to resolve.
     *
     * @return the resolved file.
     *
     * @throws IOException if the resolved file lies outside the base directory.
     */
    private File resolveInBaseDir(File parent, String name) throws IOException
    {
        File newFile = new File(parent, name);
        // Canonical paths resolve ".", ".." and symbolic links, so a name such as "../x" that
        // leads outside the base directory is rejected before anything is created.
        String basePath = baseDir.getCanonicalPath();
        String filePath = newFile.getCanonicalPath();
        // Comparing against the base plus a separator stops a sibling such as /out2 from passing
        // as a child of /out. The base itself is still allowed.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Entry path is outside of the target directory: " + name);
        }
        return newFile;
    }

    /**
     * Writes a file entry.
     *
     * @param entry     entry to be written.
     * @param dest      file to contain the entry.
     * @param addedFile the first file/directory created.
     *
     * @throws IOException if the entry can not be written to the specified file.
     */
    private void writeFileEntry(RoarEntry entry, File dest, File[] addedFile) throws IOException
    {
        // Recorded before the file is opened, so a failed write deletes the partial file when it
        // is the first item created.
        if (null == addedFile[0]) {
            addedFile[0] = dest;
        }

        OutputStream os = null;
        InputStream is = null;

        try {
            os = new BufferedOutputStream(new FileOutputStream(dest));
            // The filter is given the destination file, so protection can be chosen by path. The
            // protector becomes the outer layer, around the buffer.
            if (protectFileFilter != null && protectFileFilter.accept(dest)) {
                os = streamProtector.wrap(os);
            }
            is = new BufferedInputStream(new ByteArrayInputStream(entry.getContent()));

            // The buffer is sized to the whole content; the loop fills it and stops early at end
            // of stream.
            byte[] buffer = new byte[entry.getContentLength()];
            int chunkSize = 0;

            for (int bytesRead = 0; buffer.length - bytesRead > 0; bytesRead += chunkSize) {
                chunkSize = is.read(buffer, bytesRead, buffer.length - bytesRead);
                if (chunkSize == -1) {
                  break;
                }
            }

            // Closing os in the finally block flushes both the buffered and the protected layers.
            os.write(buffer, 0, buffer.length);
        } finally {
            if (os != null) {
              try {
                os.close();
              } catch (IOException ex) {
                LOGGER.warn("Unable to close output stream.", ex);
              }
            }
        }
    }
}
