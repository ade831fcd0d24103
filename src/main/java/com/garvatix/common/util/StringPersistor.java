/*
 * Two-way conversion between a value and text; unparseable text signals IllegalArgumentException.
 */
package com.garvatix.common.util;

public interface StringPersistor<V> {
    String toString(final V value);
    V valueOf(final String s) throws IllegalArgumentException;
}
