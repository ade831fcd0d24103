package com.garvatix.common.util;

import com.zaldetra.ao.i18n.MessageFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
* Simple class that has a few zip-related helper utilities.
*/
public class Zip {

    /**
     * Created once from the interface. It formats the texts declared on ZipMessages.
     */
    private static final ZipMessages messages
     = MessageFactory.create(
       ZipMessages.class);

    /**
     * Helper method used to unzip a .zip file into a directory with a single root directory.
     * This is useful for installing a package that has multiple components contained in the zip file,
     * but must be dumped relative to a single directory.
     * 
     * Note that the content of the zip file is created beneath the given 'directory'. This method can
     * currently only install files into a folder that already exists. Invoke code should first make the desired
     * directory prior to the call. Entries are only written beneath 'directory'; an entry whose name
     * resolves to a location outside of it causes an IOException.
     */
    public static final void unzip(File file, File directory)
        throws IOException
    {
        CheckParameter.notNull(file, "file");
        CheckParameter.notNull(directory, "directory");

        boolean succeeded;

        if (!file.exists()) {
            throw new IOException("Does not exist: " + file);
        } else if (!directory.exists()) {
            throw new IOException("Does not exist: " + directory);
        } else if (file.isDirectory()) {
            throw new IOException("The specified file is actually a directory: " + file);
        } else if (directory.isFile()) {
            throw new IOException("The specified directory is actually a file: " + directory);
        }

        ZipFile zipFile = new ZipFile(file);
        // Closing the archive in finally also closes an entry stream left open by a failed entry.
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                if (entry.isDirectory()) {
                    /*
                     * Create the directory entry beneath the target directory.
                     */
                    File entryFile = resolveEntryFile(directory, entry.getName());

                    // mkdirs returns false when the directory already exists, so a directory entry
                    // that is already present, such as "./", counts as created.
                    succeeded = entryFile.isDirectory() || entryFile.mkdirs();

                    if (!succeeded) {
                        throw new IOException(messages.failedToCreateDirectory(entryFile));
                    }
                } else {
                    /*
                     * Create the following file in the zip by copying the stream over.
                     */
                    File entryFile = resolveEntryFile(directory, entry.getName());
                    // Parent directories are not created for file entries. They must already exist in
                    // the target or come from an earlier directory entry.
                    copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(entryFile)));
                }
            }
        } finally {
            zipFile.close();
        }
    }

    private static File resolveEntryFile(File directory, String name)
        throws IOException
    {
        // Canonical paths resolve ".." and symbolic links. From /opt/pkg, the entry "../x"
        // resolves to /opt/x and is rejected.
        File entryFile = new File(directory, name);
        String base = directory.getCanonicalPath();
        String target = entryFile.getCanonicalPath();
        // The trailing separator stops /opt/pkg2 from passing as being inside /opt/pkg.
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;

        // A target equal to the base, for example the entry "./", is allowed.
        if (!target.equals(base) && !target.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return entryFile;
    }

    private static final void copyInputStream(InputStream in, OutputStream out)
        throws IOException
    {
        try {
            byte[] buffer = new byte[1024];

            int len;

            // Loops until read returns -1. Reads come in chunks of at most 1024 bytes.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The nested finally closes out even if closing in throws. Closing the buffered stream
            // writes its pending bytes.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

}
