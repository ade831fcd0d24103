/*
 * Routes every static time query through one swappable TimeProvider, so code that reads time here
 * can be given a different clock at runtime. The default provider reads the system clock;
 * setAlternateProvider installs another and revertToDefaultProvider restores a fresh default. Each
 * query reads the provider field once, so a swap affects only calls that start after it.
 */
package com.zaldetra.ao.common.util.system;

import com.zaldetra.ao.common.util.CommonI18N;
import com.garvatix.common.util.CheckParameter;

import java.util.Calendar;
import java.util.Date;

import net.jcip.annotations.ThreadSafe;

import org.apache.log4j.Logger;

@ThreadSafe
public final class SystemTime {

    private static Logger LOGGER = Logger.getLogger(SystemTime.class); 
    
    /**
     * Volatile so that a provider set by one thread is seen by queries on every other thread
     * without locking.
     */
    private static volatile TimeProvider provider = new DefaultTimeProvider();

    /**
     * @return Calendar instance for the current time
     */
    public static Calendar currentCalendar() {
        return provider.currentCalendar();
    }

    /**
     * @return Date instance for the current time
     */
    public static Date currentDate() {
        return provider.currentDate();
    }

    /**
     * @return current time in milliseconds
     */
    public static long currentTimeMillis() {
        return provider.currentTimeMillis();
    }

    /**
     * @return current time in nanoseconds
     */
    public static long nanoTime() {
        return provider.nanoTime();
    }

    //
    // Methods to configure an alternate provider and revert back to the default.
    //

    private static class DefaultTimeProvider implements TimeProvider {
        @Override
        public Calendar currentCalendar() {
            return Calendar.getInstance();
        }

        @Override
        public Date currentDate() {
            return new Date();
        }

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public long nanoTime() {
            // System.nanoTime has no fixed origin, so only the difference between two readings
            // means anything.
            return System.nanoTime();
        }

    }

    public static void setAlternateProvider(TimeProvider altProvider) {
        CheckParameter.notNull(altProvider, "altProvider");
        provider = altProvider;
        // Logged at warn level, unlike the revert, so a swapped clock stands out in the logs.
        LOGGER.warn(CommonI18N.MSG.timeProviderChangedAlternate());
    }

    public static void revertToDefaultProvider() {
        provider = new DefaultTimeProvider();
        LOGGER.info(CommonI18N.MSG.timeProviderDefault());
    }

}
