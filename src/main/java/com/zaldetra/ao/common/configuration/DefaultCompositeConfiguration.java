/*
 * Configuration that holds only child configurations and keeps no items of its own. Path queries
 * are passed to each child in turn, and each child uses its own evaluator. Adding and removing
 * children also updates the child's parent through setParent, so a configuration sits under at
 * most one composite.
 */
package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;
import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultCompositeConfiguration extends DefaultConfiguration {
	private final List<Configuration> children = new ArrayList<>();

	public DefaultCompositeConfiguration(String name, ConfigurationPathEvaluator evaluator) {
		super(name, ConfigurationType.COMPOSITE, evaluator);
	}

	@Override
	public List<ConfigurationItem> getItems(String path) {
		List<ConfigurationItem> result = new ArrayList<>();

		for (Configuration child : children) {
			result.addAll(child.getPathEvaluator().evaluateForItems(child, path));
		}

		return result;
	}

	@Override
	public List<Configuration> getConfigurations(String path) {
		List<Configuration> result = new ArrayList<>();

		for (Configuration child : children) {
			result.addAll(child.getPathEvaluator().evaluateForConfigurations(child, path));
		}

		return result;
	}

	@Override
	public List<Configuration> getChildConfigurations() {
		return Collections.unmodifiableList(children);
	}

	@Override
	public void removeChildConfigurations() {
		// The copy fixes the loop count. Every removal shifts the list left, so index - result
		// stays 0. Adds reject null, so each removal returns non-null.
		List<Configuration> childrenCopy = new ArrayList<>(children);
		int result = 0;

		for (int index = 0; index < childrenCopy.size(); index++) {
			if (removeChildImpl(index - result) != null) {
				result++;
			}
		}
	}

	@Override
	public List<Configuration> getChildConfigurations(String name) {
		CheckParameter.notNull(name, "name");
		List<Configuration> result = new ArrayList<>();

		for (Configuration child : children) {
			if (name.equals(child.getName())) {
				result.add(child);
			}
		}

		return Collections.unmodifiableList(result);
	}

	@Override
	public int removeChildConfigurations(String name) {
		CheckParameter.notNull(name, "name");
		// The loop walks the copy, and index - result maps it to the live list. Example: for
		// [a,b,a] and name "a", remove(0) leaves [b,a]; at index 2, remove(2-1=1) leaves [b] and
		// returns 2.
		List<Configuration> childrenCopy = new ArrayList<>(children);
		int result = 0;

		for (int index = 0; index < childrenCopy.size(); index++) {
			Configuration child = childrenCopy.get(index);

			if (name.equals(child.getName()) && removeChildImpl(index - result) != null) {
				result++;
			}
		}

		return result;
	}

	@Override
	public Configuration getChildConfiguration(int index) {
		return children.get(index);
	}

	@Override
	public void addChildConfiguration(int index, Configuration configuration) {
		CheckParameter.notNull(configuration, "configuration");
		insertChildImpl(index, configuration);
	}

	private boolean insertChildImpl(int index, Configuration configuration) {
		// Identity check, so two equal but distinct configurations can both be children.
		for (Configuration child : children) {
			if (child == configuration) {
				throw new IllegalArgumentException("The child item is already a child of this item.");
			}
		}

		// Any Configuration that is not a DefaultConfiguration fails here with ClassCastException.
		DefaultConfiguration defaultChild = (DefaultConfiguration)configuration;
		boolean revertParent = false;

		// setParent runs before the list changes, so a rejected parent or a cycle leaves children
		// untouched. If add then throws IndexOutOfBoundsException, the finally block clears the
		// parent again.
		try {
			defaultChild.setParent(this);
			revertParent = true;
			children.add(index, defaultChild);
			revertParent = false;
		} finally {
			if (revertParent) {
				defaultChild.setParent(null);
			}
		}

		return true;
	}

	@Override
	public Configuration removeChildConfiguration(int index) {
		return removeChildImpl(index);
	}

	@Override
	public void addChildConfiguration(Configuration configuration) {
		CheckParameter.notNull(configuration, "configuration");
		insertChildImpl(children.size(), configuration);
	}

	private Configuration removeChildImpl(int index) {
		// Clearing the parent lets the removed configuration be added under another composite.
		Configuration result = children.remove(index);

		if (result != null) {
			DefaultConfiguration defaultChild = (DefaultConfiguration)result;
			defaultChild.setParent(null);
		}

		return result;
	}

	@Override
	public int getIndexOfChildConfiguration(Configuration configuration) {
		CheckParameter.notNull(configuration, "configuration");
		// Uses equals through indexOf, not the identity test used when adding.
		return children.indexOf(configuration);
	}

	@Override
	public boolean hasChildConfigurations() {
		return !children.isEmpty();
	}

	@Override
	public int getChildConfigurationCount() {
		return children.size();
	}

	@Override
	public ConfigurationItem getRootItem() {
		throw new UnsupportedOperationException("Composite configurations do not support child configuration items.");
	}

	@Override
	public void adoptItem(ConfigurationItem item) {
		throw new UnsupportedOperationException("Composite configurations do not support child configuration items.");
	}

	@Override
	public String toString() {
		return "[" + DefaultCompositeConfiguration.class.getSimpleName() + " (name=" + getName() + ",type=" + getType().toString()
				+ ",evaluator=" + getPathEvaluator().toString() + ",children=" + children.toString() + ")]";
	}
}
