package com.zaldetra.rba.common.management;

/**
 * A bean could not be registered with the MBean server.
 */
public class MBeanRegistrationException extends JmxException
{
    private static final long serialVersionUID = 1L;

    public MBeanRegistrationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
