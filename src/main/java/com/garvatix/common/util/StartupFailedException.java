package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

/**
 * The exception thrown to indicate that the
 * application should not be started.
 *
 */
@Deprecated
public class StartupFailedException extends ROException {
    /**
     * Creates a new StartupFailedException instance.
     *
     * @param cause - indicates the cause of the startup failure. Cannot be null.
     * @return a new StartupFailedException instance.
     */
    public static StartupFailedException createForCause(final Throwable cause) {
        // A cause is required. The message is always the fixed STARTUP_FAILED catalog entry.
        CheckParameter.notNull(cause, "cause");
        return new StartupFailedException(MessageCatalog.getMessage("STARTUP_FAILED"), cause);
    }

    /**
     * Private, so instances come only from createForCause.
     */
    private StartupFailedException(final Message message, final Throwable cause) {
        super(message, cause);
    }
}
