package com.zaldetra.ao.common.configuration;

import com.garvatix.common.util.CheckParameter;

public class Configurations {
	private static ConfigurationFactory factory = new DefaultConfigurationFactory();
	
	/**
	 * Gets the configuration factory used to create {@link Configuration} objects.
	 * @return The configuration factory. Default factory is an instance of
	 * {@link DefaultConfigurationFactory}.
	 */
	public static ConfigurationFactory getConfigurationFactory() {
		// Reads under the same class lock as the setter, so a factory set on another thread is
		// visible here.
		synchronized (Configurations.class) {
			return factory;
		}
	}
	
	/**
	 * Sets the configuration factory used to create {@link Configuration} objects.
	 * @param factory The configuration factory. Cannot be {@code null}.
	 */
	public static void setConfigurationFactory(ConfigurationFactory factory) {
		// Null is rejected before taking the lock, so the previous factory stays in place.
		CheckParameter.notNull(factory, "factory");
		synchronized (Configurations.class) {
			Configurations.factory = factory;
		}
	}
}
