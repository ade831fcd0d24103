package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;

/**
 * Factory for creating configurations.
 */
public interface ConfigurationFactory {
	/**
	 * Gets the configuration path evaluator used by configurations created by the factory. The default value is the
	 * "DefaultConfigurationPathEvaluator".
	 * @return The current configuration path evaluator.
	 */
	public abstract ConfigurationPathEvaluator getConfigurationPathEvaluator();

	/**
	 * Sets the configuration path evaluator used by configurations created by the factory.
	 * @param evaluator The configuration path evaluator. Cannot be {@code null}.
	 */
	public abstract void setConfigurationPathEvaluator(ConfigurationPathEvaluator evaluator);

	/**
	 * Creates a new, named {@link ConfigurationType#COMPOSITE} configuration.
	 * @param name The name of the configuration.
	 * @return The configuration.
	 */
	public abstract Configuration createCompositeConfiguration(String name);

	/**
	 * Creates a new {@link ConfigurationType#ITEM} configuration.
	 * @return The configuration.
	 */
	public abstract Configuration createItemConfiguration();
}
