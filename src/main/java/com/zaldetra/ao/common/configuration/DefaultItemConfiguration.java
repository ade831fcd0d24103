/*
 * Configuration of type ITEM that holds its top-level items under a single root item, created in
 * the constructor, instead of in child configurations. Path queries run the path evaluator on each
 * item the root's iterator yields and join the results in that order. Every child-configuration
 * method throws UnsupportedOperationException, so callers work through getRootItem. adoptItem
 * points an item at this configuration, and for a GROUP item also each item its iterator yields.
 */
package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;
import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.List;

class DefaultItemConfiguration extends DefaultConfiguration {

    //*********************************************************************************************
    //ATTRIBUTES ------------------------------------------------------------------------------- *
    //*********************************************************************************************

    private final ConfigurationItem rootItem;




    //*********************************************************************************************
    //CONSTRUCTORS ----------------------------------------------------------------------------- *
    //*********************************************************************************************

    public DefaultItemConfiguration(final ConfigurationPathEvaluator evaluator) {
        // The root item is created after super returns and is given this configuration; the field
        // is final, so the same root lasts for the whole life of the object.
        super(null, ConfigurationType.ITEM, evaluator);

        //Items configurations do not support child configurations, so we just have a single item as
        //root that is empty
        this.rootItem = new DefaultRootConfigurationItem(this);
    }




    //*********************************************************************************************
    //ABSTRACT METHODS -------------------------------------------------------------------------- *
    //*********************************************************************************************

    @Override
    public List<ConfigurationItem> getItems(final String path) {
        // Results are joined in the order the root's iterator yields items, and the list stays
        // empty when the root has no items.
        final List<ConfigurationItem> returnValue = new ArrayList<ConfigurationItem>();

        for (final ConfigurationItem childItem : this.rootItem) {
            // The path is evaluated relative to one top-level item at a time, so it can match
            // under several items, and every match is kept.
            returnValue.addAll(this.getPathEvaluator().evaluateForItems(childItem, path));
        }

        // A plain mutable list is returned, unlike the unmodifiable lists the group items hand
        // out.
        return returnValue;
    }

    @Override
    public List<Configuration> getConfigurations(final String path) {
        // This and every other child-configuration method below throw whatever the arguments, so
        // null or out-of-range input is never checked.
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public List<Configuration> getChildConfigurations() {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public void removeChildConfigurations() {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public List<Configuration> getChildConfigurations(final String name) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public int removeChildConfigurations(final String name) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public Configuration getChildConfiguration(final int index) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public void addChildConfiguration(final int index, final Configuration configuration) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public Configuration removeChildConfiguration(final int index) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public void addChildConfiguration(final Configuration configuration) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public int getIndexOfChildConfiguration(final Configuration configuration) {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public boolean hasChildConfigurations() {
        // Even this query throws instead of returning false, so callers cannot use it to probe for
        // support.
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public int getChildConfigurationCount() {
        throw new UnsupportedOperationException("Item configurations do not support child configurations.");
    }

    @Override
    public ConfigurationItem getRootItem() {

        // The same root instance comes back on every call, and changing its children changes what
        // getItems finds.
        return rootItem;

    }

    @Override
    public void adoptItem(final ConfigurationItem item) {
        CheckParameter.notNull(item, "item");

        // setConfiguration is defined on DefaultConfigurationItem, so other implementations are
        // rejected with IllegalArgumentException.
        if (!(item instanceof DefaultConfigurationItem)) {
            throw new IllegalArgumentException("");
        }

        //We can safely explicitly cast as it has already been checked
        final DefaultConfigurationItem castItem = (DefaultConfigurationItem)item;
        // Only the configuration link changes; the item's parent and its position stay as they
        // were.
        castItem.setConfiguration(this);

        //If the item is a group, we also need to adopt the items below it
        if (castItem.getType().equals(ConfigurationItemType.GROUP)) {
            // Only GROUP is tested, so a DefaultRootConfigurationItem, whose type is ROOT, is
            // reassigned alone without the items under it.
            for (final ConfigurationItem descendantItem : item) {
                ((DefaultConfigurationItem)descendantItem).setConfiguration(this);
            }
        }
    }




    //*********************************************************************************************
    //STANDARD METHODS -------------------------------------------------------------------------- *
    //*********************************************************************************************

    @Override
    public String toString() {
        // The root item prints as a fixed string, without its children.
        return "[" + DefaultItemConfiguration.class.getSimpleName() + " (name=" + this.getName() +
                ",type=" + this.getType().toString() +
                ",evaluator=" + this.getPathEvaluator().toString() +
                ",rootItem=" + this.rootItem.toString() + ")]";
    }
}
