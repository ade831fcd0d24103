package com.garvatix.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * A utility class for pretty-printing RO formatted dates.
 * 
 */
@Deprecated
public class DateFormatter
{
    private static Logger getLogger()
    {
        return Logger.getLogger(DateFormatter.class.getName());
    }

    public static String format(String epoch)
    {
        return format(epoch, "MM/dd/yyyy HH:mm:ss");
    }

    public static String format(String epoch, String format)
    {
        // The calendar starts at the current time, so an epoch string that is not a valid long is
        // formatted as now after the warning instead of failing.
        Calendar cal = Calendar.getInstance();
        try
        {
            // The string is taken as milliseconds since the epoch, not seconds.
            long millis = Long.parseLong(epoch);
            cal.setTimeInMillis(millis);
        }
        catch (NumberFormatException e)
        {
            getLogger().warn("Unable to parse epoch time [" + epoch + "] for converstion to format["
                             + format + "].");
        }

        return applyFormat(cal, format);
    }

    public static String format(long epoch, String format)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epoch);
        return applyFormat(cal, format);
    }

    public static String format(long epoch)
    {
        return format(epoch, "MM/dd/yyyy HH:mm:ss");
    }

    /**
     * Converts a date to an ISO 8601 compliant string.
     * 
     * @param date
     *            The date to convert to an IS0 8601 compliant string.
     * @return An ISO 8601 compliant version of date.
     */
    public static String formatIso8601(Date date)
    {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. The zone
        // is forced to GMT so the literal 'Z' suffix matches the value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return dateFormat.format(date);
    }

    /**
     * Same as {@link #formatIso8601(Date)} except that this formats the date so it can
     * be used within a filesystem (UNIX, Windows). The Windows filesystem does not support
     * ":" characters in file names for instance.
     * 
     * @param date the Date.
     * @return a string formatted so it can be used for filenames.
     */
    public static String formatFilesystemFriendlyIso8601(Date date)
    {
        // Same as the ISO form but without colons in the time part, giving strings shaped like
        // yyyy-MM-ddTHHmmssZ.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return dateFormat.format(date);
    }

    private static String applyFormat(Calendar cal, String format)
    {
        // Formats in the JVM default time zone and locale, unlike the two ISO methods.
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(cal.getTime());
    }

}
