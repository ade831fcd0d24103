package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;

import java.util.List;

/**
 * Represents a configuration. This is either a configuration item or a composition of configuration items.
 *
 * Configurations follow the concept of composition in that they can be composite configurations composed of other
 * configurations or item configurations containing one or more configuration items. Composite configurations do not
 * contain configuration items directly; instead they proxy calls to their child configurations via path evaluation. By
 * default, the behavior of the composite configuration is to enumerate across its children calling pattern matches
 * (i.e. calls to {@link #getItems(String)} or {@link #getConfigurations(String)}) on each child configuration. Paths
 * are not evaluated with additional information around where the configuration is relative to other configurations
 * (though a custom implementation may do so). Configurations can also be queried directly via name via
 * {@link #getChildConfigurations(String)}.
 *
 * The configuration path evaluator determines how paths are evaluated by each configuration.
 */
public interface Configuration extends ConfigurationItemFactory, ConfigurationItemValueFactory {
	/**
	 * Gets the name of the configuration.
	 * @return The name.
	 */
	public abstract String getName();

	/**
	 * Sets the name of the configuration.
	 * @param name The name.
	 */
	public abstract void setName(String name);

	/**
	 * Gets the {@link ConfigurationType} of the configuration.
	 * @return The {@link ConfigurationType}.
	 */
	public abstract ConfigurationType getType();

	/**
	 * Gets the parent configuration.
	 * @return The parent configuration. May be {@code null}.
	 */
	public abstract Configuration getParent();

	/**
	 * Gets the configuration item(s) matching the specified path.
	 * @param path The path.
	 * @return The list containing all matching configuration items.
	 */
	public abstract List<ConfigurationItem> getItems(String path);

	/**
	 * Gets the configuration(s) matching the specified path.
	 * @param path The path.
	 * @return The list containing all matching configurations.
	 */
	public abstract List<Configuration> getConfigurations(String path);

	/**
	 * Gets the path evaluator used by this configuration.
	 * @return The path evaluator.
	 */
	public abstract ConfigurationPathEvaluator getPathEvaluator();

	/**
	 * Sets the path evaluator used by this configuration.
	 * @param evaluator The path evaluator.
	 */
	public abstract void setPathEvaluator(ConfigurationPathEvaluator evaluator);

	/**
	 * Returns the root configuration item of the configuration.
	 * @return The root configuration item or {@code null} if the configuration does not have one. Will throw a
	 * "UnsupportedOperationException" if the underlying configuration is a {@link ConfigurationType#COMPOSITE}
	 * configuration type.
	 */
	public abstract ConfigurationItem getRootItem();

	/**
	 * Adopts the specified item as the root configuration item for the configuration. Will throw a
	 * "UnsupportedOperationException" if the underlying configuration is a {@link ConfigurationType#COMPOSITE}
	 * configuration type.
	 * @param item The configuration item.
	 */
	public abstract void adoptItem(ConfigurationItem item);

	/**
	 * Gets an unmodifiable list containing the list of all child configurations.
	 * @return A list containing all child configurations or empty list if no child configurations exist.
	 */
	public abstract List<Configuration> getChildConfigurations();

	/**
	 * Removes all child configurations (and their descendant configurations) from the configuration.
	 */
	public abstract void removeChildConfigurations();

	/**
	 * Gets an unmodifiable list containing the list of all child configurations matching the specified name. Name
	 * matching is case sensitive as with any direct String matching by the API. Use path-based methods if
	 * case-insensitive matching is needed.
	 * @param name The search name.
	 * @return A list containing all child configurations matching the given name or empty list if none match the name.
	 */
	public abstract List<Configuration> getChildConfigurations(String name);

	/**
	 * Removes all {@link Configuration configurations} directly under this configuration matching the given name.
	 * Particularly, the child configurations are not found recursively.
	 * @param name The name to match. Matching follows the same exact case-sensitive method as typical String matching.
	 * @return The count of items removed.
	 */
	public abstract int removeChildConfigurations(String name);

	/**
	 * Gets the configuration at the given index (0-based index).
	 * @param index The index.
	 * @return The configuration at the given index.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 */
	public abstract Configuration getChildConfiguration(int index);

	/**
	 * Adds the given configuration at the given index (0-based index). Throws an exception if the configuration is null
	 * or is already an ancestor.
	 * @param index The index.
	 * @param configuration The configuration.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 * @throws IllegalArgumentException if the configuration is an ancestor.
	 */
	public abstract void addChildConfiguration(int index, Configuration configuration);

	/**
	 * Removes the child configuration at the given index (0-based index).
	 * @param index The index of the child configuration.
	 * @return The child configuration that was removed if any. A {@code null} value is possible if that is the current
	 * child configuration at the index.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 */
	public abstract Configuration removeChildConfiguration(int index);

	/**
	 * Appends the given configuration at the configuration position at the end of the child configurations list.
	 * @param configuration The configuration.
	 * @throws IllegalArgumentException if the configuration is an ancestor.
	 */
	public abstract void addChildConfiguration(Configuration configuration);

	/**
	 * Gets the index of the given configuration in the list of child configurations.
	 * @param configuration The configuration.
	 * @return The index or -1 if the configuration is not found.
	 */
	public abstract int getIndexOfChildConfiguration(Configuration configuration);

	/**
	 * Indicates whether or not the configuration has children.
	 * @return {@code true} if the configuration has child configurations, {@code false} otherwise.
	 */
	public abstract boolean hasChildConfigurations();

	/**
	 * Gets count of child configurations.
	 * @return The count of configurations.
	 */
	public abstract int getChildConfigurationCount();
}
