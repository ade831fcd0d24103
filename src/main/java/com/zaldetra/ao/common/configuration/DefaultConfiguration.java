/*
 * Base for configurations. It keeps name, type, parent and evaluator, and builds items and values
 * owned by this configuration. Only setParent changes the parent; the composite subclass calls it
 * when children are added or removed.
 */
package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;
import com.garvatix.common.util.CheckParameter;

abstract class DefaultConfiguration implements Configuration {
	private String name;
	private final ConfigurationType type;
	private Configuration parent;
	private ConfigurationPathEvaluator evaluator;
	
	/**
	 * Name may be null here, unlike item names.
	 */
	public DefaultConfiguration(String name, ConfigurationType type, ConfigurationPathEvaluator evaluator) {
		CheckParameter.notNull(type, "type");
		CheckParameter.notNull(evaluator, "evaluator");
		this.name = name;
		this.type = type;
		this.evaluator = evaluator;
	}
	
	@Override
	public final String getName() {
		return name;
	}
	
	@Override
	public final void setName(String name) {
		this.name = name;
	}
	
	@Override
	public final ConfigurationType getType() {
		return type;
	}
	
	@Override
	public final Configuration getParent() {
		return parent;
	}

	/**
	 * Null clears the link without checks. Otherwise the parent must be unset and COMPOSITE, and
	 * the walk starts at the new parent itself. Example: A holds B and B.add(A) walks B, then A,
	 * and throws; adding a configuration to itself throws at once.
	 */
	protected final void setParent(Configuration parent) {
		if (parent != null) {
			if (this.parent != null)
				throw new IllegalArgumentException("This item already has a parent.");
			
			if (parent.getType() != ConfigurationType.COMPOSITE)
				throw new IllegalArgumentException("A parent must be a COMPOSITE configuration.");
			
			// Search up the hierarchy of the new parent to ensure this item is not one of its ancestors.
			for (Configuration currentParent = parent; currentParent != null; currentParent = currentParent.getParent()) {
				if (currentParent == this) {
					throw new IllegalArgumentException("An ancestor cannot be added to one of its descendants.");
				}
			}
		}
		
		this.parent = parent;
	}

	@Override
	public final ConfigurationPathEvaluator getPathEvaluator() {
		return evaluator;
	}
	
	@Override
	public void setPathEvaluator(ConfigurationPathEvaluator evaluator) {
		CheckParameter.notNull(evaluator, "evaluator");
		this.evaluator = evaluator;
	}
	
	@Override
	public ConfigurationItem createGroupItem(String name) {
		// Passing this makes the item owned by this configuration, and
		// DefaultConfigurationItem.setParent only accepts parents of the same owner.
		return new DefaultGroupConfigurationItem(this, name);
	}
	
	@Override
	public ConfigurationItem createValueItem(String name, ConfigurationItemValue<?> value) {
		return new DefaultValueConfigurationItem(this, name, value);
	}
	
	@Override
	public <T> ConfigurationItemValue<T> createItemValue(T value) {
		return new DefaultConfigurationItemValue<>(value);
	}
}
