/*
 * Declares the message texts, supplied through Message annotations, that report a switch of the
 * system time provider to an alternate one or back to the default.
 */
package com.zaldetra.ao.common.util;

import com.zaldetra.ao.i18n.Messages;
import com.zaldetra.ao.i18n.annotation.Message;

public interface CommonMessages extends Messages
{
    /**
     * Warns that a non-default time provider is active; expected in unit tests.
     */
    @Message(value = "The system time provider has changed. If this message appears on a production system," +
    		" logic that uses the current system date or time may break. If this message occurs during" +
    		" unit testing, that is fine.")
    String timeProviderChangedAlternate();

    @Message(value = "Time provider changed back to default, which will use Java's default behavior for providing current date and time.")
    String timeProviderDefault();
}
