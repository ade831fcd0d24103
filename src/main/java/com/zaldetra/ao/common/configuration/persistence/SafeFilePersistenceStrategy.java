package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A {@link FilePersistenceStrategy} that attempts to make a best-effort for ensuring configurations are not lost,
 * either as a result of crashes or incomplete operations. This strategy uses a temp file and a backup file.
 * <p>
 * Consider a hypothetical configuration file called "config.xml". If {@link SafeFilePersistenceStrategy} is invoked
 * to {@link SafeFilePersistenceStrategy#save} a new configuration, it will take the following steps:
 * </p>
 * <ul>
 *  <li>The new configuration is written completely to config.xml.new</li>
 *  <li>A leftover config.xml.bak is deleted</li>
 *  <li>config.xml is renamed to config.xml.bak</li>
 *  <li>Upon successfully renaming config.xml to config.xml.bak, config.xml.new is renamed to config.xml (if this
 *  fails, config.xml.bak is renamed back to config.xml)</li>
 *  <li>Upon successful renaming of config.xml.new to config.xml, config.xml.bak is deleted</li>
 * </ul>
 * <p>
 * The {@link SafeFilePersistenceStrategy#load} method reacts to the files left behind by an interrupted
 * {@link SafeFilePersistenceStrategy#save}:
 * </p>
 * <ul>
 *   <li><strong>If config.xml exists</strong>, its contents are intact, so a leftover config.xml.new (or, if there
 *   is none, a leftover config.xml.bak) is deleted.</li>
 *   <li><strong>If config.xml does not exist</strong>, and the backup file config.xml.bak exists, the backup is
 *   renamed back to config.xml and config.xml.new is deleted, restoring the previous configuration.</li>
 *   <li><strong>If neither config.xml nor config.xml.bak exist</strong>, loading fails.</li>
 * </ul>
 */
public class SafeFilePersistenceStrategy implements FilePersistenceStrategy
{
    private static final Logger LOGGER = Logger.getLogger(SafeFilePersistenceStrategy.class);
    private static final ConfigurationMessages MESSAGES = MessageFactory.create(ConfigurationMessages.class);

    private File file;

    /**
     * Create a new {@link SafeFilePersistenceStrategy} with the given filename.
     * @param filename The filename of the file to persist data to (and load data from), may be a relative or absolute
     * file path. May not be null.
     * @throws IllegalArgumentException If filename is null.
     */
    public SafeFilePersistenceStrategy(String filename)
    {
        CheckParameter.notNull(filename, "filename");
        file = new File(filename);
    }

    /**
     * Create a new {@link SafeFilePersistenceStrategy} with the given File.
     * @param file The File to persist data to (and load data from). Cannot be null.
     * @throws IllegalArgumentException If file is null.
     */
    public SafeFilePersistenceStrategy(File file)
    {
        CheckParameter.notNull(file, "file");
        this.file = file;
    }

    @Override
    public byte[] load() throws LoadFailedException
    {
        // These names must match the ones save derives, or recovery will not find the leftovers.
        // For example, "config.xml" in /etc gives "/etc/config.xml.new" and "/etc/config.xml.bak".
        File newFile = new File(file.getAbsolutePath() + ".new");
        File backupFile = new File(file.getAbsolutePath() + ".bak");

        if (file.exists())
        {
            // The main file exists, so any interrupted save either never reached the renames or
            // finished them, and the main file is complete. Because of the else-if, only the .new
            // file is removed when both leftovers exist.
            if (newFile.exists())
            {
                boolean success = newFile.delete();
                // A leftover that cannot be deleted is only logged here, and loading carries on
                // with the intact main file.
                if (!success)
                {
                    LOGGER.warn(MESSAGES.saveToSafeFileDeleteTempFailed(newFile.getAbsolutePath()));
                }
            }
            else if (backupFile.exists())
            {
                boolean success = backupFile.delete();
                if (!success)
                {
                    LOGGER.warn(MESSAGES.saveToSafeFileDeleteBackupFailed(backupFile.getAbsolutePath()));
                }
            }
        }
        else
        {
            // With neither the main file nor a backup, there is nothing to read or restore.
            if (!backupFile.exists())
            {
                Message message = new Message(MESSAGES.loadFailedSummary(),
                                              MESSAGES.loadFromSafeFileMissingFilesDetail(file.getAbsolutePath()));
                throw new LoadFailedException(message);
            }

            // A missing main file with a backup present means a save stopped after moving the main
            // file aside. The backup holds the last configuration that was in place, and it is
            // preferred over any .new file.
            boolean success = backupFile.renameTo(file);
            if (!success)
            {
                Message message =
                    new Message(MESSAGES.loadFailedSummary(),
                                MESSAGES.loadFromSafeFileRollbackFailedDetail(file.getAbsolutePath(),
                                                                              backupFile.getAbsolutePath()));

                throw new LoadFailedException(message);
            }
            if (newFile.exists())
            {
                // Unlike the same leftover in the branch above, a .new file that cannot be removed
                // here fails the whole load.
                boolean deleteSucceeded = newFile.delete();
                if (!deleteSucceeded)
                {
                    Message message =
                        new Message(MESSAGES.loadFailedSummary(),
                                    MESSAGES.loadFromSafeFileNewFileRemoveFailedDetail(file.getAbsolutePath(),
                                                                                       newFile.getAbsolutePath()));
                    throw new LoadFailedException(message);
                }
            }
        }

        byte[] result;
        try
        {
            result = readFile(file);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            Message message = new Message(MESSAGES.loadFailedSummary(),
                                          MESSAGES.loadFromSafeFileReadFailedDetail(file.getAbsolutePath()));
            throw new LoadFailedException(message, ex);
        }
        return result;
    }

    /**
     * Reads the whole file into memory in chunks of up to 4096 bytes. An empty file yields a
     * zero-length array. The file stream is closed through the buffered stream that wraps it.
     */
    private byte[] readFile(File file) throws IOException
    {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);

            byte[] buffer = new byte[4096];
            int chunkSize = 0;

            while ((chunkSize = bis.read(buffer, 0, buffer.length)) != -1)
            {
                baos.write(buffer, 0, chunkSize);
            }
        }
        finally
        {
            try
            {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns everything written.
                baos.flush();
                baos.close();
            }
            catch (IOException ex)
            {
                LOGGER.warn("Unable to close stream.", ex);
            }

            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close stream.", ex);
                }
            }
        }
        return baos.toByteArray();
    }

    /**
     * FileOutputStream truncates an existing file, so a leftover .new is overwritten, not appended
     * to. A zero-length array produces an empty file. The whole array is copied into a buffer of
     * the same size before it is written.
     */
    private void writeFile(byte[] bytes, File file) throws IOException
    {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ByteArrayInputStream bais = null;
        BufferedInputStream bis = null;
        try
        {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bais = new ByteArrayInputStream(bytes);
            bis = new BufferedInputStream(bais);

            byte[] buffer = new byte[bytes.length];
            int chunkSize = 0;
            int bytesRead = 0;

            while (buffer.length - bytesRead > 0)
            {
                chunkSize = bis.read(buffer, bytesRead, buffer.length - bytesRead);
                if (chunkSize == -1)
                {
                    break;
                }
                bytesRead += chunkSize;
            }

            bos.write(buffer, 0, buffer.length);
            // Flushed here, so a failed write, such as on a full disk, fails the save.
            bos.flush();
        }
        finally
        {
            if (bos != null)
            {
                try
                {
                    // Closing the buffered stream also closes fos. The flush and close of fos
                    // below then act on a stream that is already closed.
                    bos.flush();
                    bos.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close output stream.", ex);
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close output stream.", ex);
                }
            }
        }
    }

    @Override
    public void save(byte[] bytes) throws SaveFailedException
    {
        CheckParameter.notNull(bytes, "bytes");

        // The flag is true only between a finished write and a finished swap, so the .new file is
        // deleted whenever the swap throws. If writeFile itself throws, a partial .new may stay
        // behind; load removes it while the main file exists.
        boolean deleteTempFile = false;
        File newFile = new File(file.getAbsolutePath() + ".new");
        File backupFile = new File(file.getAbsolutePath() + ".bak");

        try
        {
            // The new data must be fully on disk under the .new name before the current file is
            // touched. This way an interruption never leaves the main name holding partial
            // content.
            writeFile(bytes, newFile);
            deleteTempFile = true;
            swapConfigurationFiles(file, newFile, backupFile);
            deleteTempFile = false;
        }
        catch (IOException ex)
        {
            Message message =
                new Message(MESSAGES.saveFailedSummary(), MESSAGES.saveToSafeFileFailedDetail(file.getAbsolutePath()));
            throw new SaveFailedException(message, ex);
        }
        finally
        {
            if (deleteTempFile)
            {
                boolean succeeded = newFile.delete();
                if (!succeeded)
                {
                    LOGGER.error(MESSAGES.saveToSafeFileDeleteTempFailed(newFile.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Expects newFile to be fully written. A SaveFailedException thrown here is not caught by
     * save's IOException handler and reaches the caller directly.
     */
    private void swapConfigurationFiles(File currentFile, File newFile, File backupFile) throws SaveFailedException
    {
        // A stale backup is removed first, because File.renameTo onto an existing file fails on
        // some platforms. That would block moving the current file aside.
        if (backupFile.exists())
        {
            boolean succeeded = backupFile.delete();
            if (!succeeded)
            {
                Message message = new Message(MESSAGES.saveFailedSummary(),
                                              MESSAGES.saveToSafeFileDeleteBackupFailedDetail(currentFile.getAbsolutePath(),
                                                                                              backupFile.getAbsolutePath()));
                throw new SaveFailedException(message);
            }
        }

        if (currentFile.exists())
        {
            boolean succeeded = currentFile.renameTo(backupFile);
            if (succeeded)
            {
                boolean swapSucceeded = newFile.renameTo(currentFile);
                if (!swapSucceeded)
                {
                    // Rolls back so the main name again holds the previous configuration. If this
                    // also fails, only the .bak file holds it, and the next load renames it back.
                    boolean backupRestored = backupFile.renameTo(currentFile);
                    if (!backupRestored)
                    {
                        LOGGER.error(MESSAGES.saveToSafeFileRestoreFailedDetail(currentFile.getAbsolutePath(),
                                                                                backupFile.getAbsolutePath()));
                    }
                    Message message =
                        new Message(MESSAGES.saveFailedSummary(),
                                    MESSAGES.saveToSafeFileManipulateFilesFailedDetail(currentFile.getAbsolutePath(),
                                                                                       newFile.getAbsolutePath()));
                    throw new SaveFailedException(message);
                }
            }
            else
            {
                Message message =
                    new Message(MESSAGES.saveFailedSummary(),
                                MESSAGES.saveToSafeFileBackupFailedDetail(currentFile.getAbsolutePath(),
                                                                          backupFile.getAbsolutePath()));
                throw new SaveFailedException(message);
            }

            // The new configuration is already in place. A backup that cannot be deleted is only
            // logged, and a later load removes it because the main file exists.
            boolean backupRemovalSucceeded = backupFile.delete();
            if (!backupRemovalSucceeded)
            {
                LOGGER.warn(MESSAGES.saveToSafeFileDeleteBackupFailed(backupFile.getAbsolutePath()));
            }
        }
        else
        {
            // Assume either the file didn't exist or we already removed the backup. So just move the new one
            // to the official configuration file's name.
            boolean swapSucceeded = newFile.renameTo(currentFile);
            // Without a backup step there is nothing to roll back. On failure the previous state,
            // if any, is unchanged and save deletes the .new file.
            if (!swapSucceeded)
            {
                Message message =
                    new Message(MESSAGES.saveFailedSummary(),
                                MESSAGES.saveToSafeFileManipulateFilesFailedDetail(currentFile.getAbsolutePath(),
                                                                                   newFile.getAbsolutePath()));
                throw new SaveFailedException(message);
            }
        }
    }

    /**
     * Gets the {@link File} that data will be persisted to and loaded from.
     * @return The {@link File} this instance uses to read from and write to. Not null.
     */
    public File getFile()
    {
        return file;
    }

    /**
     * Sets the {@link File} that this instance uses for reading and writing configuration data.
     * @param file The {@link File} for this instance to use. Cannot be null.
     * @throws IllegalArgumentException If file is null.
     */
    public void setFile(File file)
    {
        CheckParameter.notNull(file, "file");
        this.file = file;
    }

    @Override
    public Class<byte[]> getPersistedType()
    {
        return byte[].class;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[SafeFilePersistenceStrategy (");
        sb.append("file=").append(file.getAbsolutePath());
        sb.append(")]");
        return sb.toString();
    }
}
