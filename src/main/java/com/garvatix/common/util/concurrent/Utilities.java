package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;
import com.zaldetra.utilities.Predicate;

import java.util.Map;

import javax.annotation.Nonnull;

public class Utilities {

    private Utilities() {} // Prevent instantiation.

    /**
     * Gets a pretty printed string of all of the thread stack traces that satisfy {@code predicate}
     * in this JVM on the local system.
     *
     * @param predicate The {@link Predicate} used to select which threads are included in the output.
     * @return A pretty printed string of all of the thread stack traces that satisfy {@code predicate}
     *         in this JVM on the local system.
     */
    @Nonnull
    public static String getThreadStackTraces(@Nonnull Predicate<Thread> predicate) {
        CheckParameter.notNull(predicate, "predicate");

        StringBuilder message = new StringBuilder();

        // getAllStackTraces returns a snapshot, so threads listed here may have ended by the time
        // the output is read. A thread with no stack information gets a header with no frame
        // lines.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();

            final String threadName = thread.getName();

            // Threads that fail the predicate add nothing, and if none match the result is an
            // empty string. Each match gets a header such as "worker" daemon prio=5 tid=0x0000002a
            // for id 42, then one line per frame, indented by four spaces.
            if (!predicate.apply(thread)) {
                continue;
            }

            // Make the thread information look like Sun Thread Dumps
            message.append(String.format("\n\"%s\" %sprio=%d tid=0x%08x\n",
                                              threadName,
                                              thread.isDaemon() ? "daemon " : "",
                                              thread.getPriority(),
                                              thread.getId()));

            for (StackTraceElement stackTraceElement : entry.getValue()) {
                message.append("    ");
                message.append(stackTraceElement);
                message.append('\n');
            }
        }

        return message.toString();
    }
}
