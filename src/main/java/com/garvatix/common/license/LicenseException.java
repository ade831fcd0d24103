package com.garvatix.common.license;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * LicenseException is thrown when there is some sort of problem encountered in
 * the execution of the license check.
 * 
 * 
 */
public class LicenseException extends ROException {

    /**
     * All the legacy constructors send their free-text reason through this one catalog key.
     */
    private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";

    public LicenseException(Message message) {
        super(message);
    }

    public LicenseException(Message message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Legacy constructors, please use the versions taking a Message.
     * 
     * @deprecated
     */
    @Deprecated
    public LicenseException() {
        // No reason is available, so an empty reason fills the catalog slot.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
    }

    /**
     * Legacy constructors, please use the versions taking a Message.
     * 
     * @deprecated
     */
    @Deprecated
    public LicenseException(String reason) {
        // The raw reason string becomes the catalog argument, so it is not localized.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
    }

    /**
     * Legacy constructors, please use the versions taking a Message.
     * 
     * @deprecated
     */
    @Deprecated
    public LicenseException(String reason, Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
    }

    /**
     * Legacy constructors, please use the versions taking a Message.
     * 
     * @deprecated
     */
    @Deprecated
    public LicenseException(Throwable cause) {
        // The cause is kept, but its text does not reach the message.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
    }
}
