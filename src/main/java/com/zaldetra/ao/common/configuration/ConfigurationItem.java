package com.zaldetra.ao.common.configuration;

import java.util.List;

/**
 * Represents an basic configuration item. Configuration items form a tree-like structure where all non-VALUE items are
 * eligible to contain zero or more configuration items. This configuration design implies that items can have duplicate
 * names and there is no enforcement of uniqueness of names. All configuration items carry an owning
 * {@link Configuration}. Only configuration items proper to the configuration items tree below the root should be
 * added as children to another configuration item.
 */
public interface ConfigurationItem extends Iterable<ConfigurationItem> {
	/**
	 * Gets the name of the item.
	 * @return The item name.
	 */
	public abstract String getName();

	/**
	 * Sets the name of the item.
	 * @param name The item name.
	 */
	public abstract void setName(String name);

	/**
	 * Gets the configuration item type of the item.
	 * @return The configuration item type.
	 */
	public abstract ConfigurationItemType getType();

	/**
	 * Gets the parent configuration item of the item.
	 * @return The parent configuration item or {@code null} if one does not exist.
	 */
	public abstract ConfigurationItem getParent();

	/**
	 * Gets the configuration to which the item belongs.
	 * @return The owning configuration or {@code null} if one does not exist.
	 */
	public abstract Configuration getConfiguration();

	/**
	 * Gets the value associated with the configuration item.
	 * @return The value or {@code null} as applicable to the item.
	 */
	public abstract ConfigurationItemValue<?> getValue();

	/**
	 * Sets the value associated with the configuration item.
	 * @param value The value.
	 */
	public abstract void setValue(ConfigurationItemValue<?> value);

	/**
	 * Gets an unmodifiable list of all child configuration items in the item.
	 * @return The child items or an empty list if no child items exist.
	 */
	public abstract List<ConfigurationItem> getChildItems();

	/**
	 * Removes all child configuration items in the item.
	 */
	public abstract void removeChildItems();

	/**
	 * Gets an unmodifiable list of all child configuration item in the item matching the given name. Name matching is
	 * case sensitive as with any direct String matching by the API. Use path-based methods if case-insensitive matching
	 * is needed.
	 * @param name The name to match. Matching follows the same exact case-sensitive method as typical String matching.
	 * @return The matching child items or an empty list if none match the name.
	 */
	public abstract List<ConfigurationItem> getChildItems(String name);

	/**
	 * Removes all child configuration items in the item with the given name. Name matching is case sensitive as with any
	 * direct String matching by the API. Use path-based methods if case-insensitive matching is needed.
	 * @param name The name to match. Matching follows the same exact case-sensitive method as typical String matching.
	 * @return The count of items removed.
	 */
	public abstract int removeChildItems(String name);

	/**
	 * Gets the configuration item at the given index (0-based index).
	 * @param index The index.
	 * @return The configuration item.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 */
	public abstract ConfigurationItem getChildItem(int index);

	/**
	 * Adds the list of given configuration item at the given index (0-based index). Throws an exception if the items are
	 * null or has any items that are ancestors.
	 * @param index The index.
	 * @param items The list of items to insert. All items must be unique and must not currently exist in the list.
	 * @return {@code true} if the insertion was successful and list of items was modified or {@code false} if the
	 * insertion was unsuccessful and list of items was not modified.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 * @throws IllegalArgumentException if the list is {@code null} or contains a {@code null} item, contains an
	 * existing item, contains items in common (i.e. it contains the same item more than once).
	 */
	public abstract boolean addChildItems(int index, List<ConfigurationItem> items);

	/**
	 * Adds the given configuration item at the given index (0-based index). Throws an exception if the item is null or
	 * is already an ancestor.
	 * @param index The index.
	 * @param item The item.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 * @throws IllegalArgumentException if the item is an ancestor.
	 */
	public abstract void addChildItem(int index, ConfigurationItem item);

	/**
	 * Removes the child item at the given index (0-based index).
	 * @param index The index of the item.
	 * @return The item that was removed.
	 * @throws IndexOutOfBoundsException if the index is invalid.
	 */
	public abstract ConfigurationItem removeChildItem(int index);

	/**
	 * Appends the given configuration item at the configuration item position at the end of the child items list.
	 * @param item The item.
	 * @throws IllegalArgumentException if the item is an ancestor or is already a child.
	 */
	public abstract void addChildItem(ConfigurationItem item);

	/**
	 * Appends the given configuration items at the configuration item position at the end of the child items list. Throws an
	 * exception if the items are null or has any items that are ancestors.
	 * @param items The list of items to insert. All items must be unique.
	 * @return {@code true} if the insertion was successful and list of items was modified or {@code false} if the
	 * insertion was unsuccessful and list of items was not modified.
	 * @throws IllegalArgumentException if the list is {@code null} or contains a {@code null} item, contains an
	 * existing item, contains items in common (i.e. it contains the same item more than once).
	 */
	public abstract boolean addChildItems(List<ConfigurationItem> items);

	/**
	 * Gets the index of the given configuration item in the list of child items.
	 * @param item The item.
	 * @return The index or -1 if the item is not found.
	 */
	public abstract int getIndexOfChildItem(ConfigurationItem item);

	/**
	 * Indicates whether or not the configuration item has child configuration items.
	 * @return {@code true} if the item has child configuration items, {@code false} otherwise.
	 */
	public abstract boolean hasChildItems();

	/**
	 * Gets count of child configuration items.
	 * @return The count of items.
	 */
	public abstract int getChildItemCount();
}
