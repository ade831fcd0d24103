package com.garvatix.common.logging;

import net.jcip.annotations.Immutable;

/**
 * This enum defines the log levels for ROLoggers.  It follows the order of priority defined by Log4j (see org.apache.log4j.Level)
 * with DEBUG being lowest and OFF being highest.
 * 
 *         <b>See also</b>
 *         {@link LoggerEnum}
 * 
 */

@Immutable
public enum LogLevel {
    /**
     * Declaration order runs from least to most severe, matching log4j priority. Keep it.
     */
    DEBUG, INFO, WARN, ERROR, OFF
}
