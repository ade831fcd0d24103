/*
 * Localized warning texts for thread-pool settings that are corrected at construction; each
 * pattern's {n} placeholders follow the method's parameter order.
 */
package com.garvatix.common.util.concurrent;

import com.zaldetra.ao.i18n.Messages;
import com.zaldetra.ao.i18n.annotation.Message;

/**
 * ManagedThreadPoolExecutor logs these when it raises a negative core size to 0, a maximum below
 * the core size (or of zero) to the core size or 1, and a negative backlog to 0.
 */
public interface ConcurrentMessages extends Messages
{
    /**
     * {0}=poolName, {1}=coreSize
     */
    @Message("For thread pool \"{0}\", a core size of [{1}] was specified. Setting the core size to 0.")
    String negativeExecutorCoreSize(String poolName, int coreSize);

    /**
     * {0}=poolName, {1}=maximumSize, {2}=newMaximumSize
     */
    @Message("For thread pool \"{0}\", a maximum size of [{1}] was specified, which is less than the core size "
            + "specified. Setting the maximum size to [{2}].")
    String invalidExecutorMaximumSize(String poolName, int maximumSize, int newMaximumSize);

    /**
     * {0}=poolName, {1}=maximumBacklog
     */
    @Message("For thread pool \"{0}\", a maximum backlog of [{1}] was specified. Setting the maximum backlog to 0.")
    String negativeExecutorMaximumBacklog(String poolName, int maximumBacklog);
}
