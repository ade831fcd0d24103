package com.zaldetra.rba.common.event;

import java.util.List;

/**
 * Interface to be used for listener collections
 *
 * @param <T> type of the listener
 */
public interface Listenable <T> {

    /**
     * Adds a listener to the collection.
     * @param listener listener to be added
     */
    public void addListener(T listener);

    /**
     * Removes a listener from the collection
     * @param listener listener to be removed
     */
    public void removeListener(T listener);

    /**
     * @return a copy of the listeners in the collection
     */
    public List<T> getListeners();

    /**
     * Adds all listeners to the collection.
     * @param listeners listeners to be added
     */
    public void addListeners(List<T> listeners);

    /**
     * Clears the listeners collection
     */
    public void clearListeners();

}
