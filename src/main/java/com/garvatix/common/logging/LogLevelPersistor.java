package com.garvatix.common.logging;

import com.garvatix.common.enumeration.LowerCasePersistor;

/**
 * Persistor for {@link LogLevel}.
 * <p>
 * It allows {@link LogLevel} to be persisted as lower-case strings and have the ability to retrieve this 
 * string given an enum and vice-versa.
 * 
 */
public class LogLevelPersistor extends LowerCasePersistor<LogLevel> {

    public static final LogLevelPersistor INSTANCE = new LogLevelPersistor();

    private LogLevelPersistor() {
        // Passing every LogLevel constant lets each one convert to and from its lower-case name,
        // such as INFO and "info".
        super(LogLevel.values());
    }
}
