package com.garvatix.common.util;

/**
 * A simple strategy interface that returns a new version number based on
 * an existing version number object.
 */
public interface VersionIncrementStrategy {

    /**
     * Takes an existing version number and returns a new version 
     * number that is greater than it.
     * 
     * @param current non-empty current version number that will be incremented.
     * @return a valid, non-null version number greater than this one.
     */
    Version incrementVersion (Version current);
}
