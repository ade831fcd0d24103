package com.garvatix.common.util;

import com.zaldetra.ao.i18n.Messages;

import java.io.File;

public interface FileSystemMessages extends Messages
{
    /**
     * Both a copy and subsequent delete have failed. This is the copy error.
     */
    @com.zaldetra.ao.i18n.annotation.Message("Failed to copy a file and subsequently failed to delete target: {0}")
    String failedToCopyFileAndFailedToDeleteTarget(File dest);

    /**
     * A file could not be deleted.
     */
    @com.zaldetra.ao.i18n.annotation.Message("Failed to delete: {0}")
    String failedToDelete(File aFile);

    /**
     * @param dir the directory that could not be created. Must not be null.
     */
    @com.zaldetra.ao.i18n.annotation.Message("Failed to create directory: {0}")
    String failedToMkDir(File dir);
}
