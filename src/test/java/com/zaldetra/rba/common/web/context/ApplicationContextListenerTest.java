/*
 * Checks that ApplicationContextListener starts a Spring context when the servlet context starts,
 * publishes it through SpringSupport, and closes it on shutdown, logging one line at each step
 * through the servlet context. The servlet context is a dynamic proxy that records log messages
 * and answers every other call with null.
 */
package com.zaldetra.rba.common.web.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.rba.common.util.SpringSupport;
import com.zaldetra.security.common.encryption.DefaultStreamProtector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class ApplicationContextListenerTest {
    @Test
    public void initializesAndClosesTheSharedContext() {
        final List<String> logged = new ArrayList<String>();
        // A proxy that returns null for a method with a primitive return type throws
        // NullPointerException, so this proxy serves the listener only while it calls
        // ServletContext methods returning objects or void.
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ServletContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("log")) {
                            // Every log overload passes the message as its first argument, so
                            // overloads that also take a Throwable are recorded the same way.
                            logged.add((String) args[0]);
                        }
                        return null;
                    }
                });
        ServletContextEvent event = new ServletContextEvent(servletContext);
        ApplicationContextListener listener = new ApplicationContextListener();
        listener.contextInitialized(event);
        // The context is read back from the static SpringSupport holder, so it is the one the
        // listener created.
        ConfigurableApplicationContext context = (ConfigurableApplicationContext) SpringSupport.getContext();
        assertTrue(context.isActive());
        // The bean named streamProtector must be defined in the configuration the listener loads.
        assertTrue(context.getBean("streamProtector") instanceof DefaultStreamProtector);
        listener.contextDestroyed(event);
        assertFalse(context.isActive());
        assertEquals(Arrays.asList("Initializing IoC container", "Closing IoC container"), logged);
    }
}
