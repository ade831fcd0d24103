package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * A lock that implements much of {@link ReentrantLock} while adding additional logging support. It is good practice to
 * perform such logging when it fails to obtain a lock. This lock adds a method to assist with that.
 */
public class LoggableReentrantLock extends ReentrantLock
{
    public LoggableReentrantLock()
    {
        super();
    }

    public LoggableReentrantLock(boolean fair)
    {
        super(fair);
    }

    /**
     * Logs the current owner's stack trace. When this lock has no owner, a message saying so is logged instead.
     * 
     * @param logger the Logger to use when performing the logging
     * @param priority the priority of the logging
     */
    @Deprecated
    public void logOwnerStackTrace(Logger logger, Priority priority)
    {
        // Produces the same output as the Level overload; it differs only in the log4j type it
        // accepts.
        CheckParameter.notNull(logger, "logger");
        CheckParameter.notNull(priority, "priority");

        StringBuilder message = new StringBuilder();
        // The owner is a snapshot. That thread may release the lock before its stack is read, so
        // the trace may not show the lock being held.
        Thread thread = getOwner();
        if (thread != null)
        {
            message.append("Lock owner's stack trace:\n");
            // The trace is empty if the owner thread has terminated by now.
            for (StackTraceElement stackTraceElement : thread.getStackTrace())
            {
                message.append("    ");
                message.append(stackTraceElement);
                message.append('\n');
            }
        }
        else
        {
            message.append("Lock currently has no owner and stack trace cannot be logged.");
        }
        // The StringBuilder is passed as the message object, and log4j renders it through
        // toString.
        logger.log(priority, message);
    }

    /**
     * Logs the current owner's stack trace. When this lock has no owner, a message saying so is logged instead.
     * 
     * @param logger the Logger to use when performing the logging
     * @param level the level of the logging
     */
    public void logOwnerStackTrace(Logger logger, Level level)
    {
        CheckParameter.notNull(logger, "logger");
        CheckParameter.notNull(level, "level");

        StringBuilder message = new StringBuilder();
        Thread thread = getOwner();
        if (thread != null)
        {
            message.append("Lock owner's stack trace:\n");
            for (StackTraceElement stackTraceElement : thread.getStackTrace())
            {
                message.append("    ");
                message.append(stackTraceElement);
                message.append('\n');
            }
        }
        else
        {
            message.append("Lock currently has no owner and stack trace cannot be logged.");
        }
        logger.log(level, message);
    }
}
