package com.zaldetra.ao.common.configuration;

/**
 * Factory for creating GROUP and VALUE configuration items.
 */
public interface ConfigurationItemFactory {
	/**
	 * Creates a new {@link ConfigurationItemType#GROUP} configuration item.
	 * @param name The name of the item.
	 * @return The configuration item.
	 */
	public abstract ConfigurationItem createGroupItem(String name);

	/**
	 * Creates a new {@link ConfigurationItemType#VALUE} configuration item.
	 * @param name The name of the item. Cannot be {@code null}.
	 * @param value The value.
	 * @return The configuration item.
	 */
	public abstract ConfigurationItem createValueItem(String name, ConfigurationItemValue<?> value);
}
