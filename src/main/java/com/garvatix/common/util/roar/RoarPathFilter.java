package com.garvatix.common.util.roar;

/**
 * This interface allows users to limit the RoarPath used on a method by 
 * controling what paths are returned for the method.  It does so by indicating
 * which RoarPaths are accepted by the filter.
 *
 */
public interface RoarPathFilter {

    /**
     * Answers true if the given path has been accepted by this filter.
     * 
     * @param path the path in question
     * @return true if the path has been accepted
     */
    boolean accept(RoarPath path);
    
}
