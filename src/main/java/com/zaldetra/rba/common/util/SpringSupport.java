package com.zaldetra.rba.common.util;

import com.zaldetra.security.common.encryption.DefaultStreamProtector;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Holds the one Spring context that the library shares; it defines the bean "streamProtector".
 */
public final class SpringSupport
{
    private static GenericApplicationContext context;

    private SpringSupport()
    {
    }

    /**
     * Returns the shared context, built on first use and again after it has been closed.
     */
    public static synchronized ApplicationContext getContext()
    {
        if (context == null || !context.isActive()) {
            context = new GenericApplicationContext();
            context.registerBean("streamProtector", DefaultStreamProtector.class);
            context.refresh();
        }
        return context;
    }
}
