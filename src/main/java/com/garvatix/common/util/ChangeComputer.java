package com.garvatix.common.util;

import com.zaldetra.utilities.Predicate;

import java.util.HashSet;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * A set of methods to compute differences between two {@link Set}s.
 * 
 */
@Immutable
public final class ChangeComputer
{
	/**
	 * Add / remove changes.
	 * 
	 * @param <T> the type of the object being compared.
	 */
	public static interface Changes<T>
	{
		/**
		 * Returns a Set composed of the objects that were added. May be empty.
		 */
		public Set<T> added();

		/**
		 * Returns a Set composed of the objects that were removed. May be empty.
		 */
		public Set<T> removed();
		
		/**
		 * Returns a Set composed of the objects that were updated. May be empty.
		 */
		public Set<T> updated();
	}
	
	/**
	 * Computes the differences between two sets.
	 * 
	 * @param oldSet the first set to compare. Must not be null.
	 * @param newSet the Set to compare to the old Set. Must not be null.
	 * @param updatedPredicate called with each element present in both sets; returns true if it was updated.
	 * @return the differences.
	 */
	public static <T> Changes<T> compute(final Set<T> oldSet, final Set<T> newSet, final Predicate<T> updatedPredicate)
	{
		// Only the predicate is checked here. A null set fails in the HashSet copy below with a
		// NullPointerException.
		CheckParameter.notNull(updatedPredicate, "updatedPredicate");
		
	    final Set<T> added = new HashSet<T>(newSet);
	    added.removeAll(oldSet);

	    final Set<T> removed = new HashSet<T>(oldSet);
	    removed.removeAll(newSet);

	    // Example: old {a, b} and new {b, c} give added {c} and removed {a}, and the predicate is
	    // asked only about b.
	    final Set<T> inBoth = new HashSet<T>(newSet);
	    inBoth.retainAll(oldSet);
	    final Set<T> updated = new HashSet<T>();
	    
	    for(T element : inBoth)
	    {
	    	if(updatedPredicate.apply(element))
	    	{
	    		updated.add(element);
	    	}
	    }
	    
	    // The returned sets are freshly built HashSets, not views of the inputs, so later changes
	    // to oldSet or newSet do not affect them.
	    return new Changes<T>()
	    {
			public Set<T> added()
			{
				return added;
			}

			public Set<T> removed()
			{
				return removed;
			}
			
			public Set<T> updated()
			{
				return updated;
			}
	    };
	}
}
