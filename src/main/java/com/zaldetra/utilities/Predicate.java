package com.zaldetra.utilities;

/**
 * A test on a single value.
 */
public interface Predicate<T> {
    /**
     * @return true if the value satisfies this predicate.
     */
    boolean apply(T value);
}
