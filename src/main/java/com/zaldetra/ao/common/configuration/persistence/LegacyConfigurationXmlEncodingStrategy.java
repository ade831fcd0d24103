package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.configuration.ConfigurationFactory;
import com.zaldetra.ao.common.configuration.ConfigurationItem;
import com.zaldetra.ao.common.configuration.ConfigurationItemFactory;
import com.zaldetra.ao.common.configuration.ConfigurationItemType;
import com.zaldetra.ao.common.configuration.ConfigurationItemValue;
import com.zaldetra.ao.common.configuration.ConfigurationItemValueFactory;
import com.zaldetra.ao.common.configuration.ConfigurationType;
import com.zaldetra.ao.common.util.DecodeFailedException;
import com.zaldetra.ao.common.util.EncodeFailedException;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;
import com.garvatix.common.xml.XML;

import java.util.List;

/**
 * Implements the {@link ConfigurationXmlEncodingStrategy} interface. The
 * implementation of this class encodes configurations in a legacy format as
 * an XML object.
 */
public class LegacyConfigurationXmlEncodingStrategy implements
    ConfigurationXmlEncodingStrategy
{
    // Construction attributes.
    private final ConfigurationFactory configurationFactory;
    private final ConfigurationItemFactory configurationItemFactory;
    private final ConfigurationItemValueFactory configurationItemValueFactory;

    @Override
    public String toString()
    {
        return
            "[LegacyXmlConfigurationEncodingStrategy (configurationFactory=" +
            this.configurationFactory +
            ",configurationItemFactory=" +
            this.configurationItemFactory +
            ",configurationItemValueFactory=" +
            this.configurationItemValueFactory +
            ")]";
    }

    // Class constants.
    /**
     * Defines the name of the XML tag that encloses a configuration.
     */
    private static final String CONFIGURATION_TAG = "configuration";

    /**
     * Public constructor. No parameters can be null.
     *
     * @param configurationFactory The factory used to create
     *        {@link Configuration} instances.
     * @param configurationItemFactory The factory used to create.
     *        {@link ConfigurationItem} instances.
     * @param configurationItemValueFactory The factory used to create
     *        {@link ConfigurationItemValue} instances.
     */
    public LegacyConfigurationXmlEncodingStrategy(ConfigurationFactory configurationFactory,
        ConfigurationItemFactory configurationItemFactory,
        ConfigurationItemValueFactory configurationItemValueFactory)
    {
        CheckParameter.notNull(configurationFactory, "configurationFactory");
        CheckParameter.notNull(configurationItemFactory, "configurationItemFactory");
        CheckParameter.notNull(configurationItemValueFactory, "configurationItemValueFactory");

        this.configurationFactory = configurationFactory;
        this.configurationItemFactory = configurationItemFactory;
        this.configurationItemValueFactory = configurationItemValueFactory;
    }

    /**
     * Encodes a {@link Configuration} object to an {@link XML Object} format.
     *
     * Only configurations of type {@link ConfigurationType#ITEM} are valid
     * inputs to this method.
     *
     * @param configuration The configuration object to be encoded. Must not be
     *        null!
     *
     * @return The encoded XML object. Null is not an acceptable value for this
     *         object.
     *
     * @throws IllegalArgumentException Thrown if a null configuration is
     *         provided to this method or if the configuration is of a kind
     *         other than {@link ConfigurationType#ITEM}.
     *
     * @see ConfigurationXmlEncodingStrategy#encode(Configuration)
     */
    @Override
    public XML encode(Configuration configuration)
        throws EncodeFailedException
    {
        CheckParameter.notNull(configuration, "configuration");

        // Only ITEM configuration can be encoded by this implementation.
        if (configuration.getType() != ConfigurationType.ITEM)
        {
            throw new IllegalArgumentException("Only ITEM configurations can "
                + "be encoded.");
        }

        // If the root item does not have exactly one child, then a
        // "configuration" XML object must be used to contain all of the child
        // items.
        XML result;
        ConfigurationItem rootItem = configuration.getRootItem();
        List<ConfigurationItem> childItems = rootItem.getChildItems();
        // With children "a" and "b", the output is <configuration><a/><b/></configuration>. With
        // only "a", the output is <a/> with no wrapper. With no children, the output is an empty
        // <configuration/> element.
        if (childItems.size() != 1)
        {
            result = new XML(CONFIGURATION_TAG);
            for (ConfigurationItem childItem : childItems)
            {
                // Children are encoded depth-first and appended in the order the root item lists
                // them.
                XML childItemXml = encodeConfigurationItem(childItem);

                // Add the item to the configuration XML.
                result.addChildRef(childItemXml);
            }
        }
        else
        {
            // If only one child item exists for the root, it effectively
            // becomes the root element.
            result = encodeConfigurationItem(childItems.get(0));
        }

        return result;
    }

    /**
     * Encodes a {@link ConfigurationItem} object to an {@link XML Object}
     * format.
     *
     * @param item The item to encode.
     *
     * @return The encoded {@link XML Object}.
     */
    private XML encodeConfigurationItem(ConfigurationItem item)
        throws EncodeFailedException
    {
        // The item name becomes the element name as it is, with no escaping or renaming.
        XML result = new XML(item.getName());

        // Add children or the value depending on the type of the configuration.
        ConfigurationItemType type = item.getType();
        switch (type)
        {
            case GROUP:
                // Add each child to the current XML.
                List<ConfigurationItem> childItems = item.getChildItems();
                for (ConfigurationItem childItem : childItems)
                {
                    XML childItemXml = encodeConfigurationItem(childItem);
                    result.addChildRef(childItemXml);
                }
                // A group with no children encodes as an empty element. decode() reads that
                // element back as a value item, not a group.
                break; // ConfigurationItemType.GROUP
            case VALUE:
                Object value = item.getValue().getValue();

                // Only string values can be encoded into XML.
                if (value instanceof String)
                {
                    // Only a String becomes element text. Any other value type makes the whole
                    // encode fail.
                    result.setText((String)value);
                }
                else
                {
                    Message message = new Message("", "");
                    throw new EncodeFailedException(message);
                }
                break; // ConfigurationItemType.VALUE
            default:
                throw new IllegalArgumentException("Illegal configuration type"
                    + " \"" + type.toString() + "\".");
        }

        return result;
    }

    /**
     * Decodes a {@link Configuration} object from its {@link XML Object}
     * representation.
     *
     * @param xml The object to decode. Must not be null!
     *
     * @return The decoded {@link Configuration} object. This value is not
     *         expected to be null.
     *
     * @throws IllegalArgumentException Thrown if a null XML value is supplied
     *         to this method.
     *
     * @see ConfigurationXmlEncodingStrategy#decode(XML)
     */
    @Override
    public Configuration decode(XML xml)
        throws DecodeFailedException
    {
        CheckParameter.notNull(xml, "xml");

        Configuration result =
            this.configurationFactory.createItemConfiguration();
        ConfigurationItem rootItem = result.getRootItem();

        // Check to see if children must be added directly to the root element.
        // If not, then the given XML object represents the root item for this
        // decoded configuration.
        if (CONFIGURATION_TAG.equals(xml.getName()))
        {
            // Each child element is added to the root item.
            XML[] childXmls = xml.getChildrenRef();
            for (XML childXml : childXmls)
            {
                ConfigurationItem childItem = decodeConfigurationItem(childXml);
                result.adoptItem(childItem);
                rootItem.addChildItem(childItem);
            }
        }
        else
        {
            // This XML object represents the root item of the configuration.
            ConfigurationItem item = decodeConfigurationItem(xml);
            result.adoptItem(item);
            rootItem.addChildItem(item);
        }

        return result;
    }

    /**
     * Decodes an {@link XML Object} into a {@link ConfigurationItem} object.
     *
     * @param itemXml The XML to be decoded into a configuration item.
     *
     * @return The decoded {@link ConfigurationItem} object.
     */
    private ConfigurationItem decodeConfigurationItem(XML itemXml)
    {
        XML[] childXmls = itemXml.getChildrenRef();
        ConfigurationItem result;

        // XML does not record whether an element was a group or a value. Any element with child
        // elements is taken as a group, and any text mixed in beside those children is dropped.
        if (childXmls.length > 0)
        {
            // The item is a group since it has child items.
            result = this.configurationItemFactory.createGroupItem(itemXml
                .getName());

            // Decode and add each child item.
            for (XML childXml : childXmls)
            {
                result.addChildItem(decodeConfigurationItem(childXml));
            }
        }
        else
        {
            // The item contains a value rather than children. Decode the XML
            // value and store it.
            ConfigurationItemValue<?> value =
                this.configurationItemValueFactory.createItemValue(itemXml
                    .getText());
            result =
                this.configurationItemFactory.createValueItem(itemXml
                    .getName(), value);
        }

        return result;
    }
}
