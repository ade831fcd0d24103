/*
 * Identity persistor for strings: both directions return the given string after passing it through
 * CheckParameter.notNull.
 */
package com.garvatix.common.util;

public class StringStringPersistor implements StringPersistor<String> {

    public static final StringStringPersistor INSTANCE = new StringStringPersistor();

    @Override
    public String toString(final String value) {
        CheckParameter.notNull(value, "value");
        return value;
    }

    @Override
    public String valueOf(final String s) {
        CheckParameter.notNull(s, "s");
        return s;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private StringStringPersistor() {
    }
}
