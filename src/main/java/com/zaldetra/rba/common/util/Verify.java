package com.zaldetra.rba.common.util;

import org.springframework.util.Assert;

/**
 * Argument checks that fail with an IllegalArgumentException carrying the given message.
 */
public final class Verify
{
    private Verify()
    {
    }

    public static void notNull(Object object, String message)
    {
        Assert.notNull(object, message);
    }
}
