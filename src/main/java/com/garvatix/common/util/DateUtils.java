package com.garvatix.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Utility methods related to dates and times.
 */
public class DateUtils
{

    private DateUtils()
    {
        // Prevent instantiation
    }

    /**
     * Get the current time as a number of milliseconds since January 1, 1970, 00:00:00 GMT
     * 
     * @return long the current time in milliseconds
     */
    public static long now()
    {
        return System.currentTimeMillis();
    }

    /**
     * Checks whether an arbitrary date/time is before another arbitrary date/time
     * date.
     * 
     * @param aDate
     *            The arbitrary date to check.
     * @param anotherDate
     *            The arbitrary date is compared to this date
     * @return True if aDate is strictly before anotherDate, false otherwise.
     */
    public static boolean isBefore(long aDate, long anotherDate)
    {
        // Equivalent to aDate < anotherDate, since Date.before compares the millisecond values.
        Date dateToCheck = new Date(aDate);
        Date isBeforeDate = new Date(anotherDate);

        return dateToCheck.before(isBeforeDate);

    }

    /**
     * Checks whether an arbitrary date/time is after another arbitrary date/time.
     * 
     * @param aDate
     *            The arbitrary date to check.
     * @param anotherDate
     *            The arbitrary date is compared to this date
     * @return True if aDate is strictly after anotherDate, false otherwise.
     */
    public static boolean isAfter(long aDate, long anotherDate)
    {
        Date dateToCheck = new Date(aDate);
        Date isAfterDate = new Date(anotherDate);

        return dateToCheck.after(isAfterDate);

    }

    /**
     * Checks whether an arbitrary date/time lies between another two arbitrary dates.
     * 
     * @param aDate
     *            The arbitrary date to check.
     * @param lowerBoundDate
     *            The lower bound date. Must be less than or equal to upperBoundDate.
     * @param upperBoundDate
     *            The upper bound date. Must be greater than or equal to
     *            lowerBoundDate.
     * @param lowerBoundInclusive
     *            If true, the lower bound date/time will be included as part of the
     *            range.
     * @param upperBoundInclusive
     *            If true, the upper bound date/time will be included as part of the
     *            range.
     * @return True if aDate is between lowerBoundDate and upperBoundDate, inclusive if
     *         lowerBoundInclusive or upperBoundInclusive is true.
     */
    public static boolean isBetween(long aDate, long lowerBoundDate, long upperBoundDate,
                                    boolean lowerBoundInclusive, boolean upperBoundInclusive)
    {
        // Equal bounds are allowed. With both ends exclusive, no value lies in such a range.
        if (lowerBoundDate > upperBoundDate)
        {
            throw new IllegalArgumentException("The lower bound date [" + lowerBoundDate
                + "] cannot be " + "greater than the upper bound date [" + upperBoundDate + "]");
        }

        // Inclusive ends are tested first because the strict comparisons below exclude both
        // endpoints. Example: for range 10..20, aDate 20 is in range only when upperBoundInclusive
        // is set.
        if (((lowerBoundInclusive) && (aDate == lowerBoundDate))
            || ((upperBoundInclusive) && (aDate == upperBoundDate)))
        {
            return true;
        }
        else
        {
            return (isAfter(aDate, lowerBoundDate)) && (isBefore(aDate, upperBoundDate));
        }

    }

    /**
     * Increments the date/time by the specified amount. This method is simply a helper
     * function and isn't meant as a replacement for java.util.Calendar.
     * 
     * @param aTime
     *            The date/time value to increase.
     * @param timeType
     *            The type of time to increase (Calendar.SECOND, Calendar.HOUR_OF_DAY,
     *            etc.). Please see the API docs for java.util.Calendar for all time
     *            types.
     * @param amount
     *            The amount to increment.
     * @return The incremented date/time.
     */
    public static long increment(long aTime, int timeType, int amount)
    {
        // Uses a calendar in the default time zone. Adding a DAY_OF_MONTH keeps wall-clock time,
        // so across a daylight-saving change one day may not equal 86,400,000 ms.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(aTime);
        cal.add(timeType, amount);

        return cal.getTimeInMillis();
    }

    /**
     * Decrement the date/time by the specified amount. This method is simply a helper
     * function and isn't meant as a replacement for java.util.Calendar.
     * 
     * @param aTime
     *            The date value to decrease.
     * @param timeType
     *            The type of time to decrease (Calendar.SECOND, Calendar.HOUR_OF_DAY,
     *            etc.). Please see the API docs for java.util.Calendar for all time
     *            types.
     * @param amount
     *            The amount to decrement.
     * @return The decremented date.
     */
    public static long decrement(long aTime, int timeType, int amount)
    {
        // The sign is flipped before delegating, so a negative amount moves the time forward.
        return increment(aTime, timeType, -amount);
    }

    /**
     * Truncates the millisecond portion of a time from a date, leaving "seconds
     * resolution" which is used throughout RO.
     * <P>
     * 
     * @param aDate
     *            A date in milliseconds.
     * @return A date without its millisecond value.
     * 
     *         Example: 12-04-2003 07:54:55.453 becomes 12-04-2003 07:54:55.000
     */
    public static long truncateToSecond(long aDate)
    {
        // Integer division truncates toward zero: 1500 becomes 1000, but a time before the epoch
        // such as -1500 becomes -1000, which is rounded up.
        return (aDate / 1000) * 1000;
    }
}
