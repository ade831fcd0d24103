package com.garvatix.common.util;

import com.zaldetra.ao.i18n.MessageFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.log4j.Logger;

/**
 * A utility class for working with filesystem types.
 */
@Deprecated
@ParametersAreNonnullByDefault
public final class FileSystem
{
    private static final Logger LOGGER = Logger.getLogger(FileSystem.class);

    private static final FileSystemMessages messages = MessageFactory.create(FileSystemMessages.class);

    /**
     * Copies the contents of one file to another.
     * <p>
     * <b>NOTE:</b> For RO use, this method should be moved to a file system utility
     * class, as it would be useful elsewhere.
     * 
     * @param aSource the source File. Must not be <code>null</code>.
     * @param aDestination the destination File. Must not be <code>null</code>.
     * @throws FileNotFoundException if aSource or aDestination cannot be found.
     * @throws IOException any other exception
     */
    public static void copyFile(final File aSource, final File aDestination)
        throws IOException, FileNotFoundException
    {
        CheckParameter.notNull(aSource, "aSource");
        CheckParameter.notNull(aDestination, "aDestination");
        // Opening the output stream truncates the destination, so a copy onto the same File object
        // is rejected before any stream is opened.
        if (aSource.equals(aDestination))
            throw new IllegalArgumentException("aDestination must not be equal to aSource");
        if (aSource.isDirectory() || aDestination.isDirectory())
            throw new IllegalArgumentException("aSource and aDestination must be files");

        // This is set only after the full transfer. The finally block uses it to decide whether to
        // remove the destination.
        boolean succeeded = false;
        FileInputStream fis = null;
        FileChannel inChannel = null;
        FileOutputStream fos = null;
        FileChannel outChannel = null;
        try
        {
            fis = new FileInputStream(aSource);
            inChannel = fis.getChannel();
            fos = new FileOutputStream(aDestination);
            outChannel = fos.getChannel();

            // The size is read once before copying, so data appended to the source during the copy
            // is not included.
            long size = aSource.length(); // gets current size of file
            // transferFrom may move fewer bytes than requested, so the loop repeats from the
            // current count until size bytes are written.
            for (long count = 0; count < size;)
                count += outChannel.transferFrom(inChannel, count, size - count);

            succeeded = true;
        }
        finally
        {
            // Close failures are ignored so that each stream and channel still gets a close
            // attempt.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
            if (inChannel != null)
            {
                try
                {
                    inChannel.close();
                }
                catch (IOException e)
                {
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
            if (outChannel != null)
            {
                try
                {
                    outChannel.close();
                }
                catch (IOException e)
                {
                }
            }

            // Any failure, including one while opening the streams, deletes whatever file then
            // exists at aDestination. The streams are closed first, so an open stream neither
            // stops the delete nor stays open when it fails.
            if (!succeeded && aDestination.exists())
            {
                // An IOException thrown here replaces any exception already propagating from the
                // try block.
                boolean deleted = aDestination.delete();
                if (!deleted)
                    throw new IOException(messages.failedToCopyFileAndFailedToDeleteTarget(aDestination));
            }
        }
    }

    /**
     * Deletes a file.
     * <p>
     * <b>Note:</b> For RO use, this method should be moved to a "util" file system
     * utils class, as it would be useful elsewhere.
     * 
     * @param file The name of th file to delete.
     * @throws IOException if the specified file cannot be deleted.
     */
    public static void delete(final File file)
        throws IOException
    {
        // File.delete reports failure by returning false, which is turned into an IOException
        // here. A file that does not exist also fails.
        if (!file.delete())
        {
            throw new IOException(getFailedToDeleteFileMessage(file));
        }
    }

    /**
     * This works the same as {@link #recursiveDelete2(File)} except that it returns
     * true on success and emits a warning on failure.
     * 
     * @param aFile the file to delete. Must not be null.
     * @return true if all files deleted.
     */
    public static boolean recursiveDelete(final File aFile)
    {
        // Logs and returns false at the first failure instead of throwing. Entries already deleted
        // stay deleted.
        CheckParameter.notNull(aFile, "aFile");

        if (aFile.isDirectory())
        {
            String[] children = aFile.list();
            // list() returns null when the directory cannot be read, so nothing under it is
            // attempted.
            if (children == null)
            {
                LOGGER.warn(getFailedToDeleteFileMessage(aFile));
                return false;
            }
            for (String element : children)
            {
                File elementFile = new File(aFile, element);
                boolean success = recursiveDelete(elementFile);
                if (!success)
                {
                    LOGGER.warn(getFailedToDeleteFileMessage(elementFile));
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        boolean success = aFile.delete();
        if (!success)
        {
            LOGGER.warn(getFailedToDeleteFileMessage(aFile));
        }

        return success;
    }
    
    /**
     * Deletes a file recursively; if the file is a directory, then all files and
     * directories under the directory are also deleted. If the file is not a directory
     * then it's the same as {@link #delete(File)}.
     * 
     * @param file the file to delete. Must not be null.
     * @throws IOException if all files could not be deleted.
     */
    public static void recursiveDelete2(File file)
        throws IOException
    {
        // Unlike recursiveDelete, failures throw. A path that does not exist is not an error
        // because of the exists check below.
        CheckParameter.notNull(file, "file");

        if (file.isDirectory())
        {
            File[] subFiles = file.listFiles();
            if (subFiles == null)
            {
                throw new IOException(messages.failedToDelete(file));
            }
            for (File subFile : subFiles)
            {
                recursiveDelete2(subFile);
            }
        }

        // The delete is skipped for a path that is already gone, which also covers a missing
        // starting path.
        if (file.exists())
        {
            delete(file);
        }
    }

    /**
     * Creates a directory. Parent directories must already exist.
     * 
     * @throws IOException if the specified directory cannot be created.
     */
    public static void mkdir(File directory)
        throws IOException
    {
        // mkdir returns false when the directory already exists, so an existing directory is also
        // reported as a failure.
        if (!directory.mkdir())
        {
            throw new IOException(messages.failedToMkDir(directory));
        }
    }

    /**
     * Creates a directory, along with all necessary parent directories.
     * 
     * @throws IOException if the specified directory cannot be created.
     */
    public static void mkdirs(File directory)
        throws IOException
    {
        // mkdirs also returns false for a directory that already exists, so that case throws as
        // well.
        if (!directory.mkdirs())
        {
            throw new IOException(messages.failedToMkDir(directory));
        }
    }

    /**
     * Package level for testing.
     */
    static String getFailedToDeleteFileMessage(File file)
    {
        // Callers in this class pass a File they have already dereferenced or checked.
        assert file != null;

        return messages.failedToDelete(file);
    }

}
