/*
 * Holds a shared Date persistor that stores a date as its millisecond count in decimal text.
 */
package com.garvatix.common.util;

import java.util.Date;

public class StringPersistors {

    private static final StringPersistor<Date> DATE_STRING_PERSISTOR = new StringPersistor<Date>() {
        @Override
        public String toString(final Date date) {
            return Long.toString(date.getTime());
        }

        @Override
        public Date valueOf(final String s) throws IllegalArgumentException {
            CheckParameter.notNull(s, "s");
            // Text that is not a decimal long makes parseLong throw NumberFormatException, an
            // IllegalArgumentException; e.g. "1000" is one second after the epoch.
            return new Date(Long.parseLong(s));
        }
    };


    public static StringPersistor<Date> date() {
        return DATE_STRING_PERSISTOR;
    }

}
