/*
 * Collects the starting item and all of its descendants in preorder into a list when the iterator
 * is constructed, then serves that list. Changes to the tree after construction are therefore not
 * seen. Each item is added before its children, and VALUE items stop the descent.
 */
package com.zaldetra.ao.common.configuration;

import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates a configuration item and then every item below it, depth first. VALUE items are never
 * asked for children.
 */
class ConfigurationItemIterator implements Iterator<ConfigurationItem> {
	private final Iterator<ConfigurationItem> items;

	public ConfigurationItemIterator(ConfigurationItem start) {
		CheckParameter.notNull(start, "start");
		List<ConfigurationItem> result = new ArrayList<ConfigurationItem>();
		addSubtree(start, result);
		this.items = result.iterator();
	}

	private static void addSubtree(ConfigurationItem item, List<ConfigurationItem> result) {
		result.add(item);
		// getChildItems is called only on non-VALUE items, so VALUE leaves contribute themselves
		// alone.
		if (item.getType() != ConfigurationItemType.VALUE) {
			for (ConfigurationItem childItem : item.getChildItems()) {
				addSubtree(childItem, result);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return items.hasNext();
	}

	@Override
	public ConfigurationItem next() {
		return items.next();
	}
}
