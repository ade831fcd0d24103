package com.zaldetra.ao.common.util.system;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class StaticTimeProvider implements TimeProvider {

    /**
     * Wall-clock milliseconds that correspond to a nanoTime of zero; all wall-clock values are
     * derived from this plus nanoTime.
     */
    private final long nanoTimerEpochMillis;

    /**
     * Volatile so a value set on one thread is seen by readers on others. Starts at 0, so the
     * clock reads exactly the epoch until set.
     */
    private volatile long nanoTime;

    public StaticTimeProvider(long nanoTimerEpochMillis) {
        this.nanoTimerEpochMillis = nanoTimerEpochMillis;
    }

    // @see TimeProvider#currentCalendar
    @Override
    public Calendar currentCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate());
        return cal;
    }

    // @see TimeProvider#currentDate
    @Override
    public Date currentDate() {
        return new Date(currentTimeMillis());
    }

    // @see TimeProvider#currentTimeMillis
    @Override
    public long currentTimeMillis() {
        // Truncates toward zero: epoch 1000 with nanoTime 2_500_000 gives 1002.
        return nanoTimerEpochMillis + TimeUnit.NANOSECONDS.toMillis(nanoTime);
    }

    // @see TimeProvider#nanoTime
    @Override
    public long nanoTime() {
        return nanoTime;
    }

    //
    // Methods to adjust the static time (i.e. these aren't part of the TimeProvider interface)
    //

    /**
     * Sets the current time in milliseconds.
     *
     * @param newStaticTime the time in milliseconds
     */
    public void setCurrentTimeMillis(long newStaticTime) {
        // Stored relative to the epoch: epoch 1000 and 1500 gives 500_000_000. Times before the
        // epoch give a negative nanoTime.
        nanoTime = TimeUnit.MILLISECONDS.toNanos(newStaticTime - nanoTimerEpochMillis);
    }

    /**
     * Sets the current nano time.
     *
     * @param newStaticNanoTime the time in nanoseconds
     */
    public void setNanoTime(long newStaticNanoTime) {
        nanoTime = newStaticNanoTime;
    }
}
