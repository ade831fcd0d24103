package com.garvatix.common.util;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Attribute type object to track two numbers related to a collection:
 * 
 * <ul>
 * <li><code>currentValue</code> is the current level that the counter reached. The user must
 * ensure that increment and decrement operations are paired i.e. each new entry is eventually
 * leaving the collection, and that duplicate exits don't take place.
 * <li><code>highWaterMark</code> is the maximum level that the counter reached.
 * </ul>
 * 
 * Methods are synchronized on the object.
 */
@ThreadSafe
public class LevelCounter {
    
    @GuardedBy("this")
    private long currentValue;

    @GuardedBy("this")
    private long highWaterMark;

    /**
     * The peak is updated under the same lock as the increment, so a concurrent increment cannot
     * slip past between the two steps.
     */
    public void increment() {
        synchronized (this) {
            ++currentValue;
            if(currentValue > highWaterMark) {
                highWaterMark = currentValue;
            }
        }
    }

    /**
     * Decrementing never lowers highWaterMark, and nothing stops currentValue from going below
     * zero if calls are not paired.
     */
    public void decrement() {
        synchronized (this) {
            --currentValue;
        }
    }

    public long getCurrent() {
        synchronized (this) {
            return currentValue;
        }
    }

    public long getHighWaterMark() {
        synchronized (this) {
            return highWaterMark;
        }
    }
}
