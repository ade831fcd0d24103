package com.garvatix.common.util;

import com.zaldetra.ao.i18n.Messages;

import java.io.File;

/**
 * Each method's text comes from its Message annotation, with {0} filled from the argument.
 */
public interface ZipMessages extends Messages
{
    /**
     * Failed to create directory: {0}
     *
     * @param directory the directory that could not be created
     * @return  the formatted string
     */
    @com.zaldetra.ao.i18n.annotation.Message(value="Failed to create directory: {0}")
    String failedToCreateDirectory(
        File directory
    );
}
