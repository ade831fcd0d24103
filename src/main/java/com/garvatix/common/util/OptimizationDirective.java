package com.garvatix.common.util;

/**
 * Constant names are used as they stand; renaming one changes its name() and the array given to
 * the persistor.
 */
public enum OptimizationDirective
{
    /**
     * Optimize to maximize throughput, i.e., the number of discrete jobs to complete per unit of
     * time.
     */
    THROGHPUT,

    /**
     * Optimize to minimize response times, i.e., minimize the amount of time between when a request
     * is put on a work queue and the request completes.
     */
    LATENCY,

    /**
     * The lone semicolon ends the constant list so that fields or methods can follow.
     */
    ;
}
