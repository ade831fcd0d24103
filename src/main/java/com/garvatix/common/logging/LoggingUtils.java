package com.garvatix.common.logging;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utility for setting and retrieving Log4j log levels.
 * <p>
 * Note: This class must not retain any references to any of the loggers in any static fields. It must operate
 * strictly by looking up the logger by name.
 * 
 */
public class LoggingUtils {

    /**
     * A null array is ignored, but a null element fails as soon as its logger is read.
     */
    public static void setLogLevels(LoggerLevel[] loggerLevels) {
        if (loggerLevels != null) {
            for (LoggerLevel loggerLevel : loggerLevels) {
                for (int j = 0; j < loggerLevel.getLogger().getLoggerNames().length; ++j) {
                    Logger.getLogger(loggerLevel.getLogger().getLoggerNames()[j]).setLevel(
                            getLog4jLevel(loggerLevel.getLevel()));
                }
            }
        }
    }

    public static void setLogLevel(LoggerEnum logger, LogLevel logLevel) {
        if (logger != null) {
            for (int j = 0; j < logger.getLoggerNames().length; ++j) {
                Logger.getLogger(logger.getLoggerNames()[j]).setLevel(getLog4jLevel(logLevel));
            }
        }
    }

    /**
     * A null name is ignored. This overload addresses a single log4j logger directly.
     */
    static void setLogLevel(String loggerName, LogLevel logLevel) {
        if (loggerName != null) {
            org.apache.log4j.Logger.getLogger(loggerName).setLevel(getLog4jLevel(logLevel));
        }
    }

    public static void setLogLevels(LoggerEnum[] loggers, LogLevel logLevel) {
        if (loggers != null) {
            for (LoggerEnum logger : loggers) {
                for (int j = 0; j < logger.getLoggerNames().length; ++j) {
                    Logger.getLogger(logger.getLoggerNames()[j]).setLevel(getLog4jLevel(logLevel));
                }
            }
        }
    }

    public static LoggerLevel[] getLoggerLevels(LoggerEnum[] loggers) {
        // Null input yields null rather than an empty array. An empty array yields an empty
        // result.
        LoggerLevel[] loggerLevels = null;
        if (loggers != null) {
            List<LoggerLevel> loggerLevelsList = new ArrayList<LoggerLevel>();
            for (LoggerEnum logger : loggers) {
                LoggerLevel loggerLevel = new LoggerLevel(logger, getLogLevel(logger));
                loggerLevelsList.add(loggerLevel);
            }
            loggerLevels = loggerLevelsList.toArray(new LoggerLevel[loggerLevelsList.size()]);
        }
        return loggerLevels;
    }

    /**
     * Get the "effective" log level for the given logger key. This will be the *most verbose* log level among all
     * concrete loggers represented by the given logger key.
     * 
     * @param logger
     *            one of the predefined logger keys
     * @return the effective log level represented by the key
     */
    public static LogLevel getLogLevel(LoggerEnum logger) {
        // With no logger names the level stays null, and the result is OFF.
        String[] loggerNames = logger.getLoggerNames();
        Level log4jLevel = null;

        for (String loggerName : loggerNames) {
            org.apache.log4j.Logger loggerObj = org.apache.log4j.Logger.getLogger(loggerName);
            // Keeps the lowest level seen, because it replaces the current level whenever that is
            // at least as severe. For example, names at INFO and DEBUG give DEBUG.
            if ((log4jLevel == null) || isLevelGreater(log4jLevel, loggerObj.getEffectiveLevel())) {
                log4jLevel = loggerObj.getEffectiveLevel();
            }
        }

        return getLogLevel(log4jLevel);
    }

    // Convert a Level object from log4j to a LogLevel
    private static LogLevel getLogLevel(Level log4jLevel) {
        // Matching is by identity against log4j's Level constants.
        if (log4jLevel == Level.DEBUG) {
            return LogLevel.DEBUG;
        } else if (log4jLevel == Level.INFO) {
            return LogLevel.INFO;
        } else if (log4jLevel == Level.WARN) {
            return LogLevel.WARN;
        } else if (log4jLevel == Level.ERROR) {
            return LogLevel.ERROR;
        } else {
            // Anything but the four matched levels, including ALL and null, reads as OFF.
            return LogLevel.OFF;
        }
    }

    /**
     * A null LogLevel yields Level.ALL, which enables every message instead of leaving the logger
     * without a level of its own.
     */
    private static Level getLog4jLevel(LogLevel logLevel) {
        if (logLevel == LogLevel.DEBUG) {
            return Level.DEBUG;
        } else if (logLevel == LogLevel.INFO) {
            return Level.INFO;
        } else if (logLevel == LogLevel.WARN) {
            return Level.WARN;
        } else if (logLevel == LogLevel.ERROR) {
            return Level.ERROR;
        } else if (logLevel == LogLevel.OFF) {
            return Level.OFF;
        } else {
            // any other value, e.g. null
            return Level.ALL;
        }
    }

    /**
     * Equal levels count as greater, so a tie in getLogLevel just reassigns the same level.
     */
    static boolean isLevelGreater(Level level1, Level level2) {
        // true when level1 is at least as severe as level2
        return level1.isGreaterOrEqual(level2);
    }

}
