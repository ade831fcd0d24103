package com.zaldetra.ao.common.configuration;

/**
 * Represents the type of configuration.
 */
public enum ConfigurationType {
	/**
	 * Composite configurations do not contain configuration items directly; they proxy operations to child
	 * configurations via path evaluation.
	 */
	COMPOSITE,
	
	/**
	 * An item configuration directly stores an internal tree of configuration items.
	 */
	ITEM
}
