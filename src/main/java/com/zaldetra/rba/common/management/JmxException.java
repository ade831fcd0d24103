/*
 * Reports a JMX failure as an unchecked exception, with a message and optionally a cause, so
 * callers need no throws clause.
 */
package com.zaldetra.rba.common.management;

/**
 * Unchecked failure of a JMX operation.
 */
public class JmxException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public JmxException(String message)
    {
        super(message);
    }

    public JmxException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
