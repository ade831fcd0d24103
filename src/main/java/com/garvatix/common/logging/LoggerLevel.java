/*
 * Pairs a logger key with a log level; LoggingUtils builds these when reading levels and applies
 * them when setting levels.
 */
package com.garvatix.common.logging;

import java.io.Serializable;

/**
 * A tuple holding log level information associated with a logger.
 * 
 * 
 */
public class LoggerLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private LoggerEnum logger;

    private LogLevel level;

    public LoggerLevel(LoggerEnum logger, LogLevel level) {
        this.logger = logger;
        this.level = level;
    }

    public LoggerEnum getLogger() {
        return this.logger;
    }

    public String getLoggerID() {
        return logger.getKey();
    }
    
    /**
     * Replaces the logger by looking up its key; the level stays unchanged.
     */
    public void setLogger(String name) {
        logger = LoggerEnum.getInstance(name);
    }

    public LogLevel getLevel() {
        return this.level;
    }

    /**
     * Gives the enum constant name, such as DEBUG, not the lower-case persisted form.
     */
    public String getLevelID() {
        return level.toString();
    }
}
