package com.zaldetra.ao.common.configuration;

/**
 * Holds the value of a configuration item.
 * @param <T> The type of the value.
 */
public interface ConfigurationItemValue<T> {
	/**
	 * Gets the underlying value.
	 * @return The underlying value.
	 */
	public abstract T getValue();
}
