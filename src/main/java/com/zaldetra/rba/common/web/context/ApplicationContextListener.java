/*
 * Ties a Spring application context to the servlet container's lifecycle: at startup it fetches
 * the context from SpringSupport and logs a failure if none is returned, and at shutdown it
 * fetches it again and closes it.
 */
package com.zaldetra.rba.common.web.context;

import com.zaldetra.rba.common.util.SpringSupport;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Application Context listener.
 *
 */
public class ApplicationContextListener implements ServletContextListener
{
    @Override
    public void contextInitialized(ServletContextEvent event) {
        event.getServletContext().log("Initializing IoC container");
        ApplicationContext context = SpringSupport.getContext();

        if (context == null)
        {
            event.getServletContext().log("Failed to initialize IoC container");
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        ApplicationContext context = SpringSupport.getContext();
        // Only a ConfigurableApplicationContext offers close(), so a context of any other type is
        // left open.
        if (context != null && context instanceof ConfigurableApplicationContext)
        {
            event.getServletContext().log("Closing IoC container");
            ((ConfigurableApplicationContext)context).close();
        }
    }

}
