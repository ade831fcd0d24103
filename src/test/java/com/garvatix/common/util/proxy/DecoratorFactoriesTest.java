/*
 * Checks two proxy decorators. TrappingDecoratorFactory logs unexpected runtime failures, and its
 * boolean flag decides whether a void method swallows them or rethrows them; declared checked
 * exceptions pass through without being logged. ContextClassLoaderDecoratorFactory sets the
 * thread's context class loader to the decorated object's loader during each call and puts the
 * caller's loader back afterwards.
 */
package com.garvatix.common.util.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.logging.InMemoryAppender;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.Test;

public class DecoratorFactoriesTest {
    @Test
    public void trappingLogsUndeclaredFailuresAndBlocksThemOnVoidMethods() throws Exception {
        Logger logger = Logger.getLogger("trapping-test");
        InMemoryAppender appender = new InMemoryAppender(new SimpleLayout());
        logger.addAppender(appender);
        Runnable failing = new Runnable() {
            public void run() {
                throw new IllegalStateException("void failure");
            }
        };
        // With the flag true, the IllegalStateException from this void method is logged and not
        // thrown, so the call returns normally.
        TrappingDecoratorFactory.decorate(Runnable.class, failing, logger, Level.ERROR, true).run();
        try {
            // With the flag false, the same failure is rethrown to the caller.
            TrappingDecoratorFactory.decorate(Runnable.class, failing, logger, Level.ERROR, false).run();
            fail();
        } catch (IllegalStateException expected) {
        }
        // IOException is declared by Callable.call, so it reaches the caller unchanged, and the
        // later check shows it is not logged.
        Callable<String> checked = TrappingDecoratorFactory.decorate(Callable.class, new Callable<String>() {
            public String call() throws Exception {
                throw new java.io.IOException("checked failure");
            }
        }, logger, Level.ERROR, true);
        try {
            checked.call();
            fail();
        } catch (java.io.IOException expected) {
        }
        String log = appender.getBuffer();
        assertTrue(log, log.contains("Unexpected exception occurred."));
        assertTrue(log, log.contains("void failure"));
        assertTrue(log, !log.contains("checked failure"));
    }

    @Test
    public void contextClassLoaderIsTheDecoratedObjectsDuringTheCall() throws Exception {
        // A URLClassLoader with no URLs gives the thread a context loader that differs from the
        // test class's loader, so a swap during the call can be observed.
        final ClassLoader callers = new URLClassLoader(new URL[0], getClass().getClassLoader());
        Thread.currentThread().setContextClassLoader(callers);
        Callable<ClassLoader> decorated = ContextClassLoaderDecoratorFactory.decorate(Callable.class,
                new Callable<ClassLoader>() {
                    public ClassLoader call() {
                        return Thread.currentThread().getContextClassLoader();
                    }
                });
        // Inside the call the context loader is the loader of the decorated anonymous class, and
        // once the call returns the thread has the caller's loader again.
        assertSame(getClass().getClassLoader(), decorated.call());
        assertSame(callers, Thread.currentThread().getContextClassLoader());
        try {
            // Decorating null fails at once with NullPointerException and leaves the thread's
            // context loader unchanged.
            ContextClassLoaderDecoratorFactory.decorate(Callable.class, null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertEquals(callers, Thread.currentThread().getContextClassLoader());
        // Sets the context loader to the parent of the temporary loader, which is the test class's
        // loader.
        Thread.currentThread().setContextClassLoader(callers.getParent());
    }
}
