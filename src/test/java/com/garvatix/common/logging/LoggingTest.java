/*
 * Exercises log level control over log4j loggers grouped into categories, the enum and persistor
 * mappings of log levels, and an in-memory appender fed by a per-thread grid name. Levels set here
 * stay on the shared log4j loggers for the rest of the JVM.
 */
package com.garvatix.common.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.enumeration.InvalidEnumTypeException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.junit.Test;

public class LoggingTest {
    @Test
    public void levelsAreSetAndReadPerLoggerCategory() {
        LoggingUtils.setLogLevels(new LoggerEnum[] { LoggerEnum.METRICS, LoggerEnum.HEALTH }, LogLevel.ERROR);
        // Setting the level straight on the log4j logger and then reading DEBUG back shows that
        // getLogLevel reads the live logger level, not one remembered by setLogLevels.
        Logger.getLogger("com.garvatix.foundation.metrics").setLevel(Level.DEBUG);
        assertEquals(LogLevel.DEBUG, LoggingUtils.getLogLevel(LoggerEnum.METRICS));
        LoggingUtils.setLogLevel(LoggerEnum.METRICS, LogLevel.WARN);
        // Results come back in the order of the requested categories, so index 0 is METRICS (WARN,
        // set just above) and index 1 is HEALTH (still ERROR from the first call).
        LoggerLevel[] levels = LoggingUtils.getLoggerLevels(new LoggerEnum[] { LoggerEnum.METRICS, LoggerEnum.HEALTH });
        assertEquals(LogLevel.WARN, levels[0].getLevel());
        assertEquals(LogLevel.ERROR, levels[1].getLevel());
        LoggingUtils.setLogLevels(new LoggerLevel[] { new LoggerLevel(LoggerEnum.HEALTH, LogLevel.OFF) });
        assertEquals(Level.OFF, Logger.getLogger("com.garvatix.foundation.health").getLevel());
        assertEquals(LogLevel.OFF, LoggingUtils.getLogLevel(LoggerEnum.HEALTH));

        assertSame(LoggerEnum.HEALTH, LoggerEnum.getInstance("health"));
        assertArrayEquals(new String[] { "com.garvatix.foundation.health" }, LoggerEnum.HEALTH.getLoggerNames());
        assertEquals(LogLevel.WARN, LogLevelPersistor.INSTANCE.valueOf("warn"));
        assertEquals("debug", LogLevelPersistor.INSTANCE.toString(LogLevel.DEBUG));
        try {
            LoggerEnum.getInstance("no-such-category");
            fail();
        } catch (InvalidEnumTypeException expected) {
        }
    }

    @Test
    public void logLevelEnumMapsToLogLevel() {
        assertSame(LogLevelEnum.WARN, LogLevelEnum.getInstance("warn"));
        // getInstance takes the lower-case key, while getValue returns the capitalised display
        // text.
        assertEquals("Warn", LogLevelEnum.WARN.getValue());
        assertEquals(LogLevel.ERROR, LogLevelEnum.ERROR.toLogLevel());
        assertSame(LogLevelEnum.OFF, LogLevelEnum.fromLogLevel(LogLevel.OFF));
        try {
            LogLevelEnum.getInstance("verbose");
            fail();
        } catch (InvalidEnumTypeException expected) {
        }
    }

    @Test
    public void appenderKeepsMessagesWithTheGridNameOfTheThread() {
        Logger logger = Logger.getLogger("in-memory-test");
        // %X{grid.name} prints the thread's mapped diagnostic value, which setLogContext fills and
        // clearLogContext removes, leaving empty brackets on the second line.
        InMemoryAppender appender = new InMemoryAppender(new PatternLayout("[%X{grid.name}] %m%n"));
        logger.addAppender(appender);
        LogContextManager.setLogContext("grid-a");
        logger.warn("first");
        LogContextManager.clearLogContext();
        logger.warn("second");
        // PatternLayout's %n uses the platform line separator, so carriage returns are stripped
        // before comparing.
        assertEquals("[grid-a] first\n[] second\n", appender.getBuffer().replace("\r", ""));
        appender.resetBuffer();
        assertEquals("", appender.getBuffer());
        try {
            LogContextManager.setLogContext("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
