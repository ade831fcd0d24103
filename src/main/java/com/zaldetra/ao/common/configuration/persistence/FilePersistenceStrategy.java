package com.zaldetra.ao.common.configuration.persistence;

/**
 * Defines functionality persisting byte arrays to or from a file.
 */
public interface FilePersistenceStrategy extends PersistenceStrategy<byte[]>
{
    /**
     * Loads the persisted byte array from this persistence strategy's
     * representation.
     *
     * @return The byte array representing this strategy's persisted data.
     */
    public byte[] load() throws LoadFailedException;

    /**
     * Saves the provided byte array to this persistence strategy's
     * representation.
     *
     * @param bytes The byte array to persist.
     */
    public void save(byte[] bytes) throws SaveFailedException;
}
