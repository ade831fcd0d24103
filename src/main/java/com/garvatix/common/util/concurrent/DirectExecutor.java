package com.garvatix.common.util.concurrent;

import java.util.concurrent.Executor;

import net.jcip.annotations.Immutable;

/**
 * Executes a Runnable in the current thread.
 */
@Immutable
public class DirectExecutor implements Executor
{

    @Override
    public void execute(Runnable command)
    {
        // Runs on the caller's thread, so any exception from the task reaches the caller of
        // execute.
        command.run();
    }
}
