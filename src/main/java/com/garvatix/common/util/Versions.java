package com.garvatix.common.util;

/**
 * Various helper constants for the version class that are global across the application.
 */
@Deprecated
public class Versions {

    /**
     * The current version pointer.
     */
    public static final Version CURRENT = new Version("Current");

    /** Prohibit instantiation of Versions class. */
    private Versions()
    {
    }
}
