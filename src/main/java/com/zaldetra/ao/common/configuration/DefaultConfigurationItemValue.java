package com.zaldetra.ao.common.configuration;

/**
 * Holds the value of a VALUE configuration item.
 */
class DefaultConfigurationItemValue<T> implements ConfigurationItemValue<T> {
	private final T value;

	public DefaultConfigurationItemValue(T value) {
		this.value = value;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
