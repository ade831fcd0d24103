package com.zaldetra.ao.common.configuration;

/**
 * Represents the type of configuration item.
 */
public enum ConfigurationItemType {
	/**
	 * Configuration items that are GROUPs can contain child configuration items.
	 */
	GROUP,
	
	/**
	 * Configuration items that are VALUEs contain a value.
	 */
	VALUE,
	
	/**
	 * Configuration items that are ROOTs are GROUPs at the root level.
	 */
	ROOT
}
