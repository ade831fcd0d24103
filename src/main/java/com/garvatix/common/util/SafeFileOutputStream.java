package com.garvatix.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/*
 * This class is similar to FileOutputStream with one exception: all data is
 * first written to a temporary file next to the target file. Only when the
 * stream is closed is the temporary file swapped into place, so the target
 * file never holds "half written" data.
 * <p>
 * During the swap the existing target file is renamed to a backup file. If the
 * temporary file cannot be moved into place, the backup is renamed back to the
 * target file. On success the backup file is removed. If the swap fails, the
 * temporary file is removed.
 *
 * For this reason, it is important for readers to correctly handle exceptions
 * to avoid read errors.
 */
public class SafeFileOutputStream extends OutputStream {

    /**
     * Both extensions are appended to the full absolute path, so "/data/a.xml" gets
     * "/data/a.xml.new" and "/data/a.xml.bak" beside it.
     */
    private static final Logger LOGGER = Logger.getLogger(SafeFileOutputStream.class);

    private final File tempFile;
    private final FileOutputStream tempFileOutputStream;
    private final File targetFile;
    private final File backupFile;


    // Default extensions used by the single-argument constructor
    private static final String BACKUP_FILE_EXTENSION = ".bak";
    private static final String TEMP_FILE_EXTENSION = ".new";

    /**
     * Uses the .new temporary and .bak backup extensions. These differ, as the three-argument
     * constructor requires.
     */
    public SafeFileOutputStream(final File file) throws IOException {
        this(file, TEMP_FILE_EXTENSION, BACKUP_FILE_EXTENSION);
    }
    /**
     *
     * @param file    - The target file to be written.
     *
     * The backup file is 'file + backup-file-extension'.
     * @param backupFileExtension  - The extension of a file used to backup the 'file' prior to it being over written.
     * @param tempFileExtension    - the extension of a file used for independent temporary storage during IO
     *                               operations.
     *
     * It is important that tempFileExtension != backupFileExtension.
     *
     * @throws IOException if the temporary file cannot be opened for writing.
     */
    public SafeFileOutputStream(final File file, final String tempFileExtension, final String backupFileExtension)
        throws IOException {

        super();

        CheckParameter.notNull(file, "file");
        CheckParameter.notNull(backupFileExtension, "backupFileExtension");
        CheckParameter.notNull(tempFileExtension, "tempFileExtension");

        tempFile = getFileWithExtension(file, tempFileExtension);

        // Opening creates or truncates the temporary file, so a leftover from an earlier failed
        // write is overwritten. If opening fails, the IOException leaves the target and backup
        // untouched.
        tempFileOutputStream = new FileOutputStream(tempFile);

        this.targetFile = file;
        this.backupFile = getFileWithExtension(file, backupFileExtension);
    }

    /**
     * All writes and flushes go only to the temporary file. The target keeps its old content until
     * close.
     */
    @Override
    public void write(final int b) throws IOException {
        tempFileOutputStream.write(b);
    }

    @Override
    public void write(final byte[] b) throws IOException {
        tempFileOutputStream.write(b);
    }

    @Override
    public void write(final byte[] b, final int off, final int len)
        throws IOException {

        tempFileOutputStream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        tempFileOutputStream.flush();
    }

    @Override
    public void close() throws IOException {
        // The temporary stream is closed first so every byte is written before the file is renamed
        // into place.
        tempFileOutputStream.close();
        swapTempFileIntoPlace();
    }

    private File getFileWithExtension(final File file, final String extension) {
        return new File(file.getAbsolutePath() + extension);
    }

    private void swapTempFileIntoPlace() throws IOException {
        // Stays true unless the swap completes, so the finally block removes the temporary file
        // after any failure.
        boolean deleteTempFile = true;

        try {
            // A backup left by an earlier write whose cleanup failed is cleared here. This is how
            // the warning at the end of a successful swap gets resolved.
            if (backupFile.exists()) {
                final boolean removeBackupSucceeded = backupFile.delete();
                if (!removeBackupSucceeded) {
                    // a stale backup blocks creating a new one, so the target file cannot be safely replaced
                    throw createForMessage(MessageCatalog.getMessage("SAFE_WRITE_FILE_FAILED_DELETE_BACKUP_FAILED",
                                                             targetFile.getAbsolutePath()));
                }
            }

            // switch to backup, backup now exists and is directly ready for restore
            if (targetFile.exists()) {
                final boolean backupSucceeded = targetFile.renameTo(backupFile);
                if (!backupSucceeded) {
                    throw createForMessage(MessageCatalog.getMessage("SAFE_WRITE_FILE_FAILED_UNABLE_TO_BACKUP",
                                                                targetFile.getAbsolutePath()));
                }

                // switch in new target, backup is ready to restore.
                final boolean swapSucceeded = tempFile.renameTo(targetFile);

                // At this point the target path is empty. The old content sits in the backup and
                // the new content is still in the temporary file.
                if (!swapSucceeded) {
                    final boolean rollbackSucceeded = backupFile.renameTo(targetFile);
                    if (!rollbackSucceeded) {
                        // Both renames failed, so the target path holds nothing and the old
                        // content survives only in the backup. The message names both paths so it
                        // can be restored by hand.
                        final IOException ex = createForMessage(MessageCatalog.getMessage("SAFE_WRITE_FILE_FAILED_MANUAL_RESTORE",
                                                                                      targetFile.getAbsolutePath(), backupFile.getAbsolutePath()));
                        LOGGER.fatal(ex);
                        throw ex;
                    } else {
                        // the old version of the file was restored, the new content is discarded
                        throw createForMessage(MessageCatalog.getMessage("SAFE_WRITE_FILE_UNABLE_TO_MANIPULATE",
                                                         targetFile.getAbsolutePath()));
                    }
                }

                // remove backup file in a safe manner, nothing can be done here if the removal fails. A new
                // write will eventually remove this file or it can be manually removed.
                final boolean backupRemovalSucceeded = backupFile.delete();
                if (!backupRemovalSucceeded) {
                    LOGGER.warn("Unable to remove backup file at \"" +
                                backupFile.getAbsolutePath() + "\". This file should be removed during the next " +
                                "write attempt or it can be manually removed after server shutdown.");
                }
            } else {
                // If we don't have a file to back up, we can simply move the temporary file into place.
                final boolean swapSucceeded = tempFile.renameTo(targetFile);
                if (!swapSucceeded) {
                    throw createForMessage(MessageCatalog.getMessage("SAFE_WRITE_FILE_FAILED_UNABLE_TO_MANIPULATE", targetFile.getAbsolutePath()));
                }
            }

            // Reached only when the new content is at the target path. The temporary file no
            // longer exists, so no delete is attempted.
            deleteTempFile = false;
        } finally {
            if (deleteTempFile) {
                final boolean succeeded = tempFile.delete();
                if (!succeeded) {
                    LOGGER.error("Failed to remove temporary file " + tempFile.getAbsolutePath() + ". Please " +
                            "remove this file manually.");
                }
            }
        }
    }

    private static IOException createForMessage(final Message message) {
        // Summary and detail are joined with a newline into one IOException message.
        return new IOException(message.getSummary() + "\n" + message.getDetail());
    }
}
