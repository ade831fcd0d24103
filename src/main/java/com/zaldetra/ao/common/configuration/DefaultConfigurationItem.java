/*
 * Base for configuration items. It keeps the name, the parent item and the owning configuration,
 * and checks every new parent link before storing it.
 */
package com.zaldetra.ao.common.configuration;

import com.garvatix.common.util.CheckParameter;

abstract class DefaultConfigurationItem implements ConfigurationItem {
	private String name;
	private ConfigurationItem parent;
	private Configuration configuration;
	
	public DefaultConfigurationItem(Configuration configuration, String name) {
		// Unlike configurations, items must have a non-null name.
		CheckParameter.notNull(name, "name");
		CheckParameter.notNull(configuration, "configuration");
		this.name = name;
		this.configuration = configuration;
	}
	
	@Override
	public final String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		CheckParameter.notNull(name, "name");
		this.name = name;
	}

	@Override
	public final ConfigurationItem getParent() {
		return parent;
	}

	@Override
	public Configuration getConfiguration() {
		return configuration;
	}
	
	/**
	 * Null detaches without checks. Otherwise the item must be unparented, and the parent must be
	 * GROUP or ROOT and owned by an equal configuration. The ancestor walk starts at the parent,
	 * so making an item its own child throws.
	 */
	protected void setParent(ConfigurationItem parent) {
		if (parent != null) {
			if (this.parent != null)
				throw new IllegalArgumentException("This item already has a parent.");
			
			if (parent.getType() != ConfigurationItemType.GROUP && parent.getType() != ConfigurationItemType.ROOT)
				throw new IllegalArgumentException("A parent must be a GROUP or ROOT item.");
			
			if (!configuration.equals(parent.getConfiguration()))
				throw new IllegalArgumentException("The given parent is owned by a different configuration.");
			
			// Search up the hierarchy of the new parent to ensure this item is not one of its ancestors.
			for (ConfigurationItem currentParent = parent; currentParent != null; currentParent = currentParent.getParent()) {
				if (currentParent == this) {
					throw new IllegalArgumentException("An ancestor cannot be added to one of its descendants.");
				}
			}
		}
		
		this.parent = parent;
	}
	
	/**
	 * Unlike the constructor, this setter does no null check.
	 */
	protected void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
}
