package com.garvatix.common.util;

/**
 * A simple interface to create an object from a generic <T>
 */
public interface Supplier<T> {
    /**
     * Get the value/object represented by this instance.
     * @return a value/instance for this source
     */
    T get();
}
