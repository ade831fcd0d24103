/*
 * Checks that LoggingDecoratorFactory wraps an interface so that each call logs the method being
 * called and the value it returns, while the result still reaches the caller unchanged.
 */
package com.garvatix.common.util.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvatix.common.logging.InMemoryAppender;

import java.util.concurrent.Callable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.Test;

public class LoggingDecoratorFactoryTest {
    @Test
    @SuppressWarnings("unchecked")
    public void logsCallAndResult() throws Exception {
        Logger logger = Logger.getLogger("decorator-test");
        // The logger's level is set to INFO so that messages logged at INFO are enabled and reach
        // the appender.
        logger.setLevel(Level.INFO);
        InMemoryAppender appender = new InMemoryAppender(new SimpleLayout());
        logger.addAppender(appender);
        Callable<String> target = new Callable<String>() {
            public String call() {
                return "result-42";
            }
        };
        Callable<String> logged = LoggingDecoratorFactory.decorate(Callable.class, target, logger, Level.INFO);
        assertEquals("result-42", logged.call());
        String log = appender.getBuffer();
        assertTrue(log, log.contains("Calling: call()"));
        // The return value must show up in the log as well as in the call result.
        assertTrue(log, log.contains("result-42"));
    }
}
