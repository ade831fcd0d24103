package com.zaldetra.ao.common.configuration;

/**
 * Factory for creating configuration item values.
 */
public interface ConfigurationItemValueFactory {
	/**
	 * Creates a new configuration item value.
	 * @param value The value.
	 * @return The configuration item value.
	 */
	public abstract <T> ConfigurationItemValue<T> createItemValue(T value);
}
