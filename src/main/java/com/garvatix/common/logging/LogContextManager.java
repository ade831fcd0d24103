package com.garvatix.common.logging;

import com.garvatix.common.util.CheckParameter;

import org.apache.log4j.MDC;

/**
 * Facade to hide details of the logging context setup and teardown.
 * 
 */
public class LogContextManager {

    private static final String GRID_NAME_MDC_KEY = "grid.name";

    private LogContextManager() {
        // Utility class, not to be instantiated
    }

    /**
     * Sets up the logging context (so that log messages originating from the calling thread will pick up information
     * such as the associated gridName).
     * <p>
     * Following this call, all subsequent log messages (from the calling thread) are associated with the given
     * <code>gridName</code>.
     * <p>
     * Call <code>clearLogContext()</code> after the task is complete.
     * <p>
     * Also, this method will not check that a prior call to <code>setLogContext()</code> has been completed with a call
     * to <code>clearLogContext()</code>. It is up to the caller to do so.
     * 
     * @param gridName
     *            Must be a non-empty string.
     */
    public static void setLogContext(String gridName) {
        // Validation runs first, so a rejected name leaves any existing grid name in place.
        CheckParameter.nonEmptyString(gridName, "gridName");
        // MDC values are per thread, so only messages from the calling thread carry this name.
        MDC.put(GRID_NAME_MDC_KEY, gridName);
    }

    public static void clearLogContext() {
        // Removes only the grid name key; other MDC entries on this thread stay.
        MDC.remove(GRID_NAME_MDC_KEY);
    }

}
