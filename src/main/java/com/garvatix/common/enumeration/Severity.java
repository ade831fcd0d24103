package com.garvatix.common.enumeration;

/**
 * The enumerated severities for events, issues, etc.
 */
public enum Severity
{
    /**
     * Declaration order fixes ordinal and compareTo, so reordering changes comparisons between
     * severities.
     */
    CRITICAL,
    
    MAJOR,
    
    MINOR;
}
