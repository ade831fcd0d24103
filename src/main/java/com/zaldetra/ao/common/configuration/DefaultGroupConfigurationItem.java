/*
 * Keeps an ordered list of child items for a branch node and links each child back to this node.
 * Every insert goes through addChildImpl, which sets the child's parent and configuration before
 * placing it in the list. Every removal goes through removeChildImpl, which clears both links.
 * Bulk adds call the single add for each element in turn and undo the ones already placed if any
 * element fails. Name lookups compare with equals on getName, while the duplicate check on add
 * compares identity; value access is rejected because this node holds only children.
 */
package com.zaldetra.ao.common.configuration;

import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * GROUP type configuration items represent branches in the tree. Group items can have children.
 */
class DefaultGroupConfigurationItem extends DefaultConfigurationItem {

	//*********************************************************************************************
	//ATTRIBUTES ------------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	private final List<ConfigurationItem> children;
	
	
	
	
	//*********************************************************************************************
	//CONSTRUCTORS ----------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	public DefaultGroupConfigurationItem(final Configuration configuration, final String name) {
		super(configuration, name);
		
		// Insertion order is the only order kept, so positions shift when items are added or
		// removed in the middle, and addChildImpl's identity check stops the same instance from
		// appearing twice.
		this.children = new ArrayList<ConfigurationItem>();
	}
	
	
	
	
	//*********************************************************************************************
	//ABSTRACT METHODS -------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	@Override
	public ConfigurationItemType getType() {
		// DefaultRootConfigurationItem overrides this to return ROOT, so a test for GROUP does not
		// match root items.
		return ConfigurationItemType.GROUP;
	}
	
	@Override
	public List<ConfigurationItem> getChildItems() {
		// Unmodifiable view over the live list, so it reflects later adds and removes; changes
		// must go through the add and remove methods so the parent and configuration links stay in
		// step.
		return Collections.unmodifiableList(this.children);
	}
	
	@Override
	public void removeChildItems() {
		
		//To remove all child items, we loop a copy of the children and remove each one, shifting
		//the index by the number of items already removed so it still points at the same item
		ConfigurationItem childItem;
		int removeCount = 0;
		final List<ConfigurationItem> childItemsCopy = new ArrayList<ConfigurationItem>(this.children);
		for (int i = 0; i < childItemsCopy.size(); i++) {
			childItem = childItemsCopy.get(i);
			// Every earlier child has already been taken off, so i - removeCount is 0 whenever
			// each removal returns the item, and the head of the live list is removed on each
			// pass.
			if (this.removeChildImpl(i - removeCount) != null) {
				++removeCount;
			}
		}
		
	}
	
	@Override
	public List<ConfigurationItem> getChildItems(final String name) {
		CheckParameter.notNull(name, "name");
		
		// Matches go into a fresh list, so unlike getChildItems() the result is a snapshot that
		// later changes do not affect; with no match it is empty.
		final List<ConfigurationItem> returnValue = new ArrayList<ConfigurationItem>();
		for (final ConfigurationItem childItem : this.children) {
			// Matching keeps list order, so several children with the same name all come back.
			if (childItem.getName().equals(name)) {
				returnValue.add(childItem);
			}
		}
		
		return Collections.unmodifiableList(returnValue);
	}
	
	@Override
	public int removeChildItems(final String name) {
		CheckParameter.notNull(name, "name");
		
		//Variables
		int removeCount = 0;
		final List<ConfigurationItem> childItemsCopy = new ArrayList<ConfigurationItem>(this.children);
		
		//Loop children and remove those that match the parameter name
		//NOTE: The index is shifted by the number of items already removed so it still points
		//at the same item in the live list
		ConfigurationItem childItem;
		for (int i = 0; i < childItemsCopy.size(); i++) {
			childItem = childItemsCopy.get(i);
			// Example: children [a, b, a] with name a: i=0 removes live index 0 leaving [b, a],
			// i=1 skips b, i=2 removes live index 2-1=1 leaving [b], and 2 is returned.
			if (childItem.getName().equals(name)) {
				if (this.removeChildImpl(i - removeCount) != null) {
					++removeCount;
				}
			}
		}
		
		return removeCount;
	}
	
	@Override
	public ConfigurationItem getChildItem(final int index) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
		return this.children.get(index);
	}
	
	@Override
	public void addChildItem(final int index, final ConfigurationItem item) {
		CheckParameter.notNull(item, "item");
		
		// index may equal the child count to append; a larger one fails inside addChildImpl after
		// the links are reverted.
		this.addChildImpl(index, item);
	}
	
	@Override
	public boolean addChildItems(final int index, final List<ConfigurationItem> items) {
		CheckParameter.notNull(items, "items");
		
		return this.addChildItemsImpl(index, items);
	}

	private boolean addChildItemsImpl(final int index, final List<ConfigurationItem> items) {

		// Starts true so the finally block undoes partial work whenever the loop exits through any
		// exception, including a duplicate or bad index reported by addChildImpl.
		boolean hadException = true;
		int childIndex = 0;
		try {
			for (final ConfigurationItem item : items) {
				if (item == null) {
					throw new NullPointerException("The elements of items must not be null.");
				}
				// Each item goes one slot after the previous one, so the batch keeps its own order
				// starting at index.
				this.addChildImpl(index + childIndex, item);
				++childIndex;
			}

			hadException = false;
		} finally {
			if (hadException) {
				// Items added so far sit at index..index+childIndex-1, so removing at index
				// childIndex times takes them all out. Example: index 2 and a null third item puts
				// two items at 2 and 3, and both are then removed from 2, losing their parent and
				// configuration again.
				for (int i = 0; i < childIndex; i++) {
					this.removeChildImpl(index);
				}
			}
		}

		// Returns true on every normal exit, even for an empty list, which adds nothing.
		return true;
	}

	private boolean addChildImpl(final int index, final ConfigurationItem item) {

		// Duplicates are found by identity, not equals, so two equal but distinct items can both
		// be children.
		for (final ConfigurationItem child : this.children) {
			if (child == item) {
				throw new IllegalArgumentException("The child item is already a child of this item.");
			}
		}

		// An item that does not extend DefaultConfigurationItem fails here with ClassCastException
		// before any link changes.
		final DefaultConfigurationItem castItem = (DefaultConfigurationItem)item;
		boolean revertParent = false;
		boolean revertConfiguration = false;

		try {
			// A DefaultRootConfigurationItem throws here from setParent before revertParent is
			// set, so nothing is undone and a root cannot become a child.
			castItem.setParent(this);
			revertParent = true;
			castItem.setConfiguration(this.getConfiguration());
			revertConfiguration = true;

			// If the insert throws, for example IndexOutOfBoundsException for an index above the
			// size, both flags are still true and the finally block sets parent and configuration
			// back to null.
			this.children.add(index, item);
			revertParent = false;
			revertConfiguration = false;
		} finally {
			if (revertParent) {
				castItem.setParent(null);
			}
			if (revertConfiguration) {
				castItem.setConfiguration(null);
			}
		}

		return true;

	}
	
	@Override
	public ConfigurationItem removeChildItem(final int index) {
		
		return this.removeChildImpl(index);
		
	}
	
	@Override
	public void addChildItem(final ConfigurationItem item) {
		CheckParameter.notNull(item, "item");

		// Appends by inserting at the current size.
		this.addChildImpl(this.children.size(), item);
	}
	
	@Override
	public boolean addChildItems(final List<ConfigurationItem> items) {
		CheckParameter.notNull(items, "items");
		
		return this.addChildItemsImpl(this.children.size(), items);
	}

	private ConfigurationItem removeChildImpl(final int index) {

		// An out-of-range index throws from the list before any link is touched.
		final ConfigurationItem returnValue = this.children.remove(index);

		if (returnValue != null) {
			final DefaultConfigurationItem castValue = (DefaultConfigurationItem)returnValue;
			// Clearing both links leaves the removed item detached until it is added again or
			// adopted into a configuration.
			castValue.setParent(null);
			castValue.setConfiguration(null);
		}

		return returnValue;

	}

	@Override
	public int getIndexOfChildItem(final ConfigurationItem item) {
		CheckParameter.notNull(item, "item");
		
		// indexOf uses equals, so this can return the position of an equal but distinct item, and
		// -1 when none matches.
		return this.children.indexOf(item);
	}
	
	@Override
	public boolean hasChildItems() {
		return !this.children.isEmpty();
	}
	
	@Override
	public int getChildItemCount() {
		return this.children.size();
	}
	
	@Override
	public ConfigurationItemValue<?> getValue() {
		// Group items carry only children, so both value accessors throw whatever the state.
		throw new UnsupportedOperationException("Group configurations do not support values.");
	}
	
	@Override
	public void setValue(ConfigurationItemValue<?> value) {
		throw new UnsupportedOperationException("Group configurations do not support values.");
	}
	
	@Override
	public Iterator<ConfigurationItem> iterator() {
		return new ConfigurationItemIterator(this);
	}
	
	
	
	
	//*********************************************************************************************
	//STANDARD METHODS -------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	@Override
	public String toString() {
		return "[DefaultGroupConfiguration (name=" + this.getName() + ")]";
	}

	
}
