package com.zaldetra.ao.i18n;

/**
 * Marker of the interfaces whose methods carry {@link com.zaldetra.ao.i18n.annotation.Message}
 * templates; {@link MessageFactory} implements them.
 */
public interface Messages {
}
