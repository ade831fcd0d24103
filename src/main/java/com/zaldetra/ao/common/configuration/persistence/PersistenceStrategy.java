package com.zaldetra.ao.common.configuration.persistence;

/**
 * Defines behavior common to all persistence strategies that persist values of
 * a single type.
 *
 * @param <T> The type of value persisted by this strategy.
 */
public interface PersistenceStrategy<T>
{
    /**
     * Saves the given value of type <code>T</code> to this strategy's
     * representation.
     *
     * @param value The value to be saved. Null is not a valid value.
     *
     */
    public void save(T value) throws SaveFailedException;

    /**
     * Loads the given value of type <code>T</code> from this strategy's
     * representation.
     *
     * @return The value loaded from this strategy's representation.
     */
    public T load() throws LoadFailedException;

    /**
     * Determines the type of object persisted by this strategy.
     *
     * @return The <code>Class</code> of the persisted type.
     */
    public Class<T> getPersistedType();
}
