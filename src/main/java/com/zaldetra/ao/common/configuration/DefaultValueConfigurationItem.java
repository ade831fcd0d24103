/*
 * Leaf node that holds a single non-null value: both the constructor and setValue reject null, so
 * getValue and toString can rely on it. Every child operation, iteration included, throws
 * UnsupportedOperationException, so code that walks the tree has to branch on getType before
 * touching children.
 */
package com.zaldetra.ao.common.configuration;

import com.garvatix.common.util.CheckParameter;

import java.util.Iterator;
import java.util.List;

/**
 * Value configuration items are leaves in the configuration tree. They cannot have children and
 * contain values.
 */
class DefaultValueConfigurationItem extends DefaultConfigurationItem {

	//*********************************************************************************************
	//ATTRIBUTES ------------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	private ConfigurationItemValue<?> value;
	
	
	
	
	//*********************************************************************************************
	//CONSTRUCTORS ----------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	public DefaultValueConfigurationItem(final Configuration configuration, final String name, final ConfigurationItemValue<?> value) {
		// super runs before the null check, so a null value is rejected only after the base
		// constructor has already taken the configuration and name.
		super(configuration, name);
		
		CheckParameter.notNull(value, "value");
		
		// From here on the field is never null, because setValue also refuses null.
		this.value = value;
	}
	
	
	
	
	//*********************************************************************************************
	//ABSTRACT METHODS -------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	@Override
	public ConfigurationItemType getType() {
		// Returning VALUE lets callers tell leaves from groups before calling child methods, all
		// of which throw here.
		return ConfigurationItemType.VALUE;
	}
	
	@Override
	public List<ConfigurationItem> getChildItems() {
		// Every child method here throws whatever its arguments, so null names or bad indices are
		// never checked.
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public void removeChildItems() {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public List<ConfigurationItem> getChildItems(final String name) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
		
	@Override
	public int removeChildItems(final String name) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public ConfigurationItem getChildItem(final int index) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}

	@Override
	public void addChildItem(final int index, final ConfigurationItem item) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public boolean addChildItems(final int index, final List<ConfigurationItem> items) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public ConfigurationItem removeChildItem(final int index) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public void addChildItem(final ConfigurationItem item) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public boolean addChildItems(final List<ConfigurationItem> items) {
		throw new UnsupportedOperationException("Value configurations do not support children.");
	}
	
	@Override
	public int getIndexOfChildItem(ConfigurationItem item) {
		throw new UnsupportedOperationException("Value configuration items do not support child configuration items.");
	}
	
	@Override
	public boolean hasChildItems() {
		throw new UnsupportedOperationException("Value configuration items do not support children.");
	}
	
	@Override
	public int getChildItemCount() {
		// Even the count throws instead of returning 0, so generic tree code must branch on type
		// first.
		throw new UnsupportedOperationException("Value configuration items do not support children.");
	}
	
	@Override
	public Iterator<ConfigurationItem> iterator() {
		// Unlike a group item, a for-each loop over a value item fails at once; adoptItem only
		// iterates GROUP items, so it never reaches this.
		throw new UnsupportedOperationException("Value configuration items do not support children.");
	}
	
	@Override
	public ConfigurationItemValue<?> getValue() {
		// Returns the stored instance itself.
		return this.value;
	}
	
	@Override
	public void setValue(final ConfigurationItemValue<?> value) {
		if (value == null) {
			// Rejects null with its own message, keeping the same rule as the constructor.
			throw new NullPointerException("value must not be null.");
		}
		this.value = value;
	}
	
	
	//*********************************************************************************************
	//STANDARD METHODS -------------------------------------------------------------------------- *
	//*********************************************************************************************

	@Override
	public String toString() {
		// Depends on value never being null, which the constructor and setValue guarantee.
		return "[DefaultValueConfiguration (name=" + this.getName() + 
				",value=" + this.value.toString() + ")]";
	}
	
}
