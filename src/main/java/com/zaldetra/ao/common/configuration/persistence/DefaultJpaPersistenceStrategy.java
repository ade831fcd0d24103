package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.configuration.ConfigurationFactory;
import com.zaldetra.ao.common.configuration.ConfigurationItem;
import com.zaldetra.ao.common.configuration.ConfigurationItemFactory;
import com.zaldetra.ao.common.configuration.ConfigurationItemType;
import com.zaldetra.ao.common.configuration.ConfigurationItemValue;
import com.zaldetra.ao.common.configuration.ConfigurationItemValueFactory;
import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.common.configuration.ConfigurationType;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Persists a {@link Configuration} object to Java preferences. Only
 * non-rooted configurations are supported.
 */
public class DefaultJpaPersistenceStrategy implements JpaPersistenceStrategy
{
    // Class attributes.
    private static final ConfigurationMessages MESSAGES = 
        MessageFactory.create(ConfigurationMessages.class);
    
    // Instance attributes.
    private ConfigurationFactory configurationFactory;
    private ConfigurationItemFactory itemFactory;
    private ConfigurationItemValueFactory valueFactory;
    private String path;
    private boolean isUserNode;

    /**
	 * Public constructor. All parameters must be non-null and the path must not
	 * point to the root preferences node.
     * 
     * @param configurationFactory The strategy used to create configuration
     * instances for loading. Must not be null.
     * @param itemFactory The strategy used to create configuration items. Must
     * not be null.
     * @param valueFactory The strategy used to create values for configuration
     * items. Must not be null.
     * @param path This must not be null. Nor can it point to the root Preferences
	 * instance.
	 * @param isUserNode True if a user Preferences instance is to be used. False
	 * if a system instance is to be used.
     */
    public DefaultJpaPersistenceStrategy(ConfigurationFactory configurationFactory,
        ConfigurationItemFactory itemFactory,
        ConfigurationItemValueFactory valueFactory,
        String path, boolean isUserNode)
    {
        CheckParameter.notNull(configurationFactory, "configurationFactory");
        CheckParameter.notNull(itemFactory, "itemFactory");
        CheckParameter.notNull(valueFactory, "valueFactory");
        // The path is resolved against the user or system root in load() and save(). A relative
        // path is therefore taken relative to that root.
        CheckParameter.notNull(path, "path");
        
        this.configurationFactory = configurationFactory;
        this.itemFactory = itemFactory;
        this.valueFactory = valueFactory;
        this.path = path;
        this.isUserNode = isUserNode;
    }

    /**
     * Returns the {@link Configuration} type persisted by this persistence
     * strategy.
     * @return The <code>Configuration</code> type.
     */
    public Class<Configuration> getPersistedType()
    {
        return Configuration.class;
    }

    /**
     * Loads a <code>Configuration</code> object from this strategy.
     * @see JpaPersistenceStrategy#load
     * 
     * @return The persisted <code>Configuration</code>.
     */
    public Configuration load() throws LoadFailedException
    {
        // Each key stored directly on the path node becomes a value item of the root item, and
        // each child node under the path a group item.
        Configuration result = this.configurationFactory.createItemConfiguration();
        ConfigurationItem rootItem = result.getRootItem();
        
        try
        {
            Preferences rootPrefs =
                this.isUserNode ? Preferences.userRoot() : Preferences
                    .systemRoot();

            // The existence check comes first because node() creates missing nodes. A missing path
            // is reported as a load failure instead of loading as an empty configuration.
            if (!rootPrefs.nodeExists(this.path))
            {
                Message message =
                    new Message(MESSAGES.loadFailedSummary(),
                                MESSAGES.loadFromJpaMissingNodeDetail(this.path));
                throw new LoadFailedException(message);
            }
            
            Preferences prefs = rootPrefs.node(this.path); 
            for (String key : prefs.keys())
            {
                ConfigurationItem valueItem = this.itemFactory.createValueItem(key,
                    this.valueFactory.createItemValue(prefs.get(key, "")));
                result.adoptItem(valueItem);
                rootItem.addChildItem(valueItem);
            }
            for (String childName : prefs.childrenNames())
            {
                Preferences childPrefs = prefs.node(childName);
                ConfigurationItem childItem = loadPreferences(childPrefs);
                result.adoptItem(childItem);
                rootItem.addChildItem(childItem);
            }
        }
        catch(BackingStoreException ex)
        {
            Message message =
                new Message(MESSAGES.loadFailedSummary(),
                            MESSAGES.loadFromJpaFailedDetail(this.path));
            throw new LoadFailedException(message, ex);
        }

        return result;
    }
    
    /**
     * Loads a Java preferences subtree recursively. This method descends all
     * nodes in the tree and adds value items for each key-value pair. Group
     * items are created for all child nodes of the given node.
     *
     * @param prefs The root node of the preferences subtree to load.
     * @return The converted preferences subtree.
     */
    private ConfigurationItem loadPreferences(Preferences prefs)
        throws BackingStoreException
    {
        // The group is named after the preferences node, so the group name is the node's last path
        // segment.
        ConfigurationItem result =
            this.itemFactory.createGroupItem(prefs.name());
        
        for (String key : prefs.keys())
        {
            ConfigurationItemValue<String> value =
                this.valueFactory.createItemValue(prefs.get(key, ""));
            result.addChildItem(this.itemFactory.createValueItem(key, value));
        }
        
        // Recursion goes one level per node, so the call depth equals the depth of the preferences
        // subtree.
        for (String childName : prefs.childrenNames())
        {
            Preferences childPrefs = prefs.node(childName);
            result.addChildItem(loadPreferences(childPrefs));
        }
        
        return result;
    }
    
    /**
     * Persists a <code>Configuration</code> object using this strategy.
     * @see JpaPersistenceStrategy#save(Configuration)
     * 
     * @param configuration The configuration be to be persisted.
     */
    public void save(Configuration configuration)
        throws SaveFailedException
    {
        CheckParameter.notNull(configuration, "configuration");

        // Only ITEM configuration can be saved.
        if (configuration.getType() != ConfigurationType.ITEM)
        {
            // This is an unchecked IllegalArgumentException, not a SaveFailedException.
            throw new IllegalArgumentException("Only ITEM configurations can "
                + "be encoded.");
        }

        // Open the preferences node for the given path.
        Preferences rootPrefs =
            this.isUserNode ? Preferences.userRoot() : Preferences
                .systemRoot();
        // node() creates the path if it does not exist. Nothing here calls flush(), so when the
        // data reaches the backing store depends on the Preferences implementation.
        Preferences prefs = rootPrefs.node(this.path);

        // Empty the node first, so that a load gives what was saved.
        try
        {
            prefs.clear();
            for (String childName : prefs.childrenNames())
            {
                prefs.node(childName).removeNode();
            }
        }
        catch(BackingStoreException ex)
        {
            throw new SaveFailedException(
                new Message(MESSAGES.saveFailedSummary(), ex.getMessage()), ex);
        }
        
        // Save each configuration item under the given preferences node.
        ConfigurationItem rootItem = configuration.getRootItem();
        List<ConfigurationItem> childItems = rootItem.getChildItems();
        for (ConfigurationItem childItem : childItems)
        {
            saveConfigurationItem(childItem, prefs);
        }
    }
    
    /**
     * Saves a <code>ConfigurationItem</code> object in the given Java preferences
     * node.
     * 
     * @param item The item to save.
     * @param prefs The node where to save the item.
     */
    private void saveConfigurationItem(ConfigurationItem item, Preferences prefs)
    {
        ConfigurationItemType type = item.getType();
        
        switch(type)
        {
            case GROUP:
                // The children are written into a node named after this group, which load reads
                // back as a group of that name.
                Preferences groupPrefs = prefs.node(item.getName());
                List<ConfigurationItem> childItems = item.getChildItems();
                for (ConfigurationItem childItem : childItems)
                {
                    saveConfigurationItem(childItem, groupPrefs);
                }
                break;
            case VALUE:
                Object value = item.getValue().getValue();
                
                // String values are stored as they are, other values by their
                // string form.
                if (value instanceof String)
                {
                    prefs.put(item.getName(), (String)value);
                }
                else
                {
                    // Non-String values are stored through toString(). Preferences.put() rejects
                    // keys or values longer than its MAX_KEY_LENGTH or MAX_VALUE_LENGTH with an
                    // IllegalArgumentException.
                    prefs.put(item.getName(), value.toString());
                }
                break;
            default:
                // This is reached only for item types other than GROUP and VALUE.
                throw new IllegalArgumentException("Illegal configuration "
                    + "type \"" + type.toString() + "\".");
        }
    }
    
    /**
     * Converts a <code>DefaultJpaPersistenceStrategy</code> object to a
     * <code>String</code> format.
     *
     * @return This <code>DefaultJpaPersistenceStrategy</code> as a
     *         <code>String</code>.
     */
    public String toString()
    {
        return
            "[DefaultJpaPersistenceStrategy (configurationFactory=" +
            this.configurationFactory + ",itemFactory=" + this.itemFactory +
            ",valueFactory=" + this.valueFactory + ",path=" +
            this.path + "isUserNode=" + Boolean.toString(this.isUserNode) + ")]";
    }
}
