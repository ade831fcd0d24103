package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.Configuration;

/**
 * Defines functionality for persisting configurations to Java preferences.
 */
public interface JpaPersistenceStrategy extends PersistenceStrategy<Configuration>
{
    /**
     * Loads a <code>Configuration</code> object from this strategy's
     * representation.
     *
     * @return The configuration representing this strategy.
     */
    public Configuration load() throws LoadFailedException;

    /**
     * Saves the provided <code>Configuration</code> object to this strategy's
     * representation.
     *
     * @param configuration The configuration object to persist.
     */
    public void save(Configuration configuration)
        throws SaveFailedException;
}
