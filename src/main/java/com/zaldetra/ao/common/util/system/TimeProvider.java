/*
 * Supplies the current time in the four forms that SystemTime hands out.
 */
package com.zaldetra.ao.common.util.system;

import java.util.Calendar;
import java.util.Date;

public interface TimeProvider {

    Date currentDate();

    Calendar currentCalendar();

    long currentTimeMillis();

    long nanoTime();

}
