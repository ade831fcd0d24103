package com.zaldetra.ao.common.util;

import com.garvatix.common.util.CheckParameter;

import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * A thread-safe counter for events.
 */
@ThreadSafe
public class EventCounter<T>
{

    /**
     * Every access to the map, reads included, holds this instance's lock. Callers can therefore
     * synchronize on the counter to combine several calls atomically.
     */
    @GuardedBy("this")
    private final Map<T,Long> numberEvents = new HashMap<T,Long>();
    
    public EventCounter()
    {
    }

    /**
     * Increments the counter relating to the {@code entity} provided.
     * 
     * @param entity the entity to increment the counter for.
     */
    public void count(T entity)
    {
        CheckParameter.notNull(entity, "entity");
        
        synchronized(this)
        {
            Long count = numberEvents.get(entity);
            // A missing entry counts as zero, so the first call stores 1, and an entity counts
            // again from 1 after clear.
            numberEvents.put(entity, (count != null ? count + 1 : 1));
        }
    }
    
    /**
     * Clears the counter for {@code entity}.
     * 
     * @param entity The entity to clear the counter for.
     */
    public void clear(T entity)
    {
        CheckParameter.notNull(entity, "entity");
        
        synchronized(this)
        {
            numberEvents.remove(entity);
        }
    }
    
    /**
     * Returns the counted entities.
     * 
     * @return a copy of the {@link Map} containing the count of all things passed to {@link #count(Object)}.
     * Not <code>null</code>.
     */
    public Map<T, Long> getCounts()
    {
        synchronized(this)
        {
            // The copy is taken under the lock, so callers can iterate it freely. Later counts and
            // clears do not show in it.
            return new HashMap<T, Long>(numberEvents);
        }
    }
}
