package com.garvatix.common.configuration;

import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * This class is the base class implementation for a configuration object. It utilizes a Hashtable to associate named
 * keys with their paired Strings. For the life of this instance, this information is maintained in memory.
 * </p>
 * <p>
 * The {@link #fromXML(XML)} and {@link #toXML()} methods define extract the information from an XML tree and convert
 * the current settings into an XML tree respectively.
 * </p>
 * <p>
 * The {@link #validate()} method does nothing for this implementation.
 * </p>
 * <p>
 * More finely grained processing of the of the information can be obtained by overriding the {@link #fromXML(XML)},
 * {@link #toXML()}, and {@link #validate()} methods.
 * </p>
 * 
 */
public class BaseConfiguration implements Configurable
{
  /** The properties being maintained by this object */
  private Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
  
  /** The XPath used to navigate to this configuration section */
  private String xPath = "/";
  
  /**
   * <p>
   * This constructor creates an empty instance of this class. Care needs to be taken that the XPath value is properly
   * set.
   * </p>
   */
  public BaseConfiguration()
  {
    // empty implementation
  }
  
  /**
   * This never throws here. It returns "/" until setConfigXPath is called, and returns null after
   * setConfigXPath(null).
   */
  @Override
  public String getConfigXPath() throws InvalidConfigurationException {
    return xPath;
  }
  
  /**
   * No check is made. Null is accepted and, per Configurable, means the configuration has no
   * specific location.
   */
  public void setConfigXPath(String aXPath) {
    xPath = aXPath;
  }
  
  /**
   * <p>
   * This constructor will use the hashtable to populate the configuration. This means that the hashtable is merged
   * with the existing set of properties. If none exist, then this is a wholesale replacement of the current list of
   * properties.
   * </p>
   * <p>
   * This allows the creation and pre-initialization of the configurable object prior to the processing of the XML.
   * </p>
   * 
   * @param defaults The table of default values used by the configuration. The table contains a series of key-value
   *          pairs using String-based objects.
   */
  public BaseConfiguration(Hashtable<String, Object> defaults)
  {
    // The field initializer has already created an empty table, so this copies the defaults into
    // it. Hashtable rejects null values, so a null value in defaults makes putAll throw
    // NullPointerException.
    if (defaults != null)
    {
      getProperties().putAll(defaults);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void fromXML(XML xml) throws InvalidXMLFormatException
  {
    if (xml == null)
    {
      throw new InvalidXMLFormatException(MessageCatalog.getMessage("XML_IS_NULL"));
    }
    
    // Properties are merged into the current table, not replaced. Keys absent from the XML keep
    // their values, a repeated element name keeps the last text, and elements that have children
    // are skipped.
    XML[] nodes = xml.getChildren();
    
    // ok, now check out the names of the child elements. For each one, if there are no
    // children and an element exists, then create a key-value for the configuration
    for (XML keyNode : nodes)
    {
      // No child elements
      if ((keyNode != null) && !keyNode.hasChildren())
      {
        // Get the text value and save it under the node's name
        setProperty(keyNode.getName(), keyNode.getText());
      }
    } // end of for ()
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public XML toXML()
  {
    // The root is always named "config", whatever XPath this configuration has.
    XML xml = new XML("config");
    
    // Hashtable key order is unspecified, so the order of the child elements can differ between
    // calls.
    Enumeration<Object> keys = getKeys();
    
    while (keys.hasMoreElements())
    {
      // Every key must be a String: a non-String key from clearProperties(Hashtable) makes this
      // throw ClassCastException. Values such as an Integer default come out as their text.
      String key = (String) keys.nextElement();
      xml.addChild(key).setText(getProperty(key));
    } // end of while ()
    
    return xml;
  }
  
  /**
   * <p>
   * This method will: <br>
   * 1. Extract a named property from the XML given the XPath within the XML tree<br>
   * 2. Checks to see if it has a non-null value. If yes, then it saves this property and return the value<br>
   * 3. If not, attempt to see if a value already exists in the configuration.<br>
   * 4. If a value already exists, then return the value<br>
   * 5. If no value exists already, then return a null value<br>
   * </p>
   * 
   * @param xml The XML tree to extraxt the named property value from
   * @param key Key indicating the path to the value within the XML tree
   * @return The extracted value or a null
   * @throws InvalidConfigurationException
   */
  protected String extractStringProperty(XML xml, String key) throws InvalidConfigurationException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    String rv = null;
    // The key serves both as the XPath and as the property name. Any exception thrown by the
    // lookup or by getText falls back to the stored value.
    try {
      rv = xml.selectNodeByXPath(key).getText();
    } catch (Exception e) {
      rv = getProperty(key);
    }

    // Make sure we don't override the current setting of a value with a null
    if (rv != null)
    {
      // If the node is found but getText returns null, null is returned without consulting the
      // stored value, which stays as it was. A fallback value is simply stored again.
      setProperty(key, rv);
    }
    
    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * Extracts the named property from the XML as an Integer, falling back to the current value.
   * 
   * @throws InvalidConfigurationException
   */
  protected Integer extractIntegerProperty(XML xml, String key) throws InvalidConfigurationException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    Integer rv = null;
    String tmp = null;
    try {
      tmp = xml.selectNodeByXPath(key).getText();
    } catch (Exception e) {
      tmp = getProperty(key);
    }
    // Empty text counts as absent: null is returned and the stored value is left unchanged. Empty
    // text found in the XML does not fall back to the stored value.
    if ((tmp != null) && (tmp.length() > 0))
    {
      try
      {
        rv = Integer.valueOf(tmp);
        // The value is stored only after parsing succeeds, so bad text throws and leaves the old
        // value in place. The original text is kept: "007" is stored as "007" and returned as 7.
        // Integer.valueOf rejects surrounding spaces and out-of-range text such as "2147483648".
        setProperty(key, tmp);
      }
      catch (NumberFormatException nfe)
      {
        throw new InvalidConfigurationException(MessageCatalog.getMessage("PROPERTY_FORMAT_EXCEPTION", key, tmp,
          "Integer"), nfe);
      }
    }

    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * Extracts the named property from the XML as a Boolean, falling back to the current value.
   * 
   * @throws InvalidConfigurationException
   */
  protected Boolean extractBooleanProperty(XML xml, String key) throws InvalidConfigurationException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    Boolean rv = null;
    String tmp = null;
    try {
      tmp = xml.selectNodeByXPath(key).getText();
    } catch (Exception e) {
      tmp = getProperty(key);
    }
    if ((tmp != null) && (tmp.length() > 0))
    {
      try
      {
        // Boolean.valueOf never throws. "TRUE" gives true, and any other non-empty text, such as
        // "yes", gives false and is stored as written.
        rv = Boolean.valueOf(tmp);
        setProperty(key, tmp);
      }
      catch (NumberFormatException nfe)
      {
        throw new InvalidConfigurationException(MessageCatalog.getMessage("PROPERTY_FORMAT_EXCEPTION", key, tmp,
          "Boolean"), nfe);
      }
    }

    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * Extracts the named property from the XML as a Long, falling back to the current value.
   * 
   * @throws InvalidConfigurationException
   * @throws PropertyNotFoundException
   */
  protected Long extractLongProperty(XML xml, String key) throws InvalidConfigurationException, PropertyNotFoundException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    Long rv = null;
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    String tmp = null;
    try {
      tmp = xml.selectNodeByXPath(key).getText();
    } catch (Exception e) {
      tmp = getProperty(key);
    }
    if ((tmp != null) && (tmp.length() > 0))
    {
      try
      {
        // Overflow counts as a format error: "9223372036854775808" throws and becomes an
        // InvalidConfigurationException.
        rv = Long.valueOf(tmp);
        setProperty(key, tmp);
      }
      catch (NumberFormatException nfe)
      {
        throw new InvalidConfigurationException(MessageCatalog.getMessage("PROPERTY_FORMAT_EXCEPTION", key, tmp,
          "Long"), nfe);
      }
    }

    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * Extracts the named property from the XML as a Double, falling back to the current value.
   * 
   * @throws InvalidConfigurationException
   * @throws PropertyNotFoundException
   */
  protected Double extractDoubleProperty(XML xml, String key) throws InvalidConfigurationException, PropertyNotFoundException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    Double rv = null;
    String tmp = null;
    try {
      tmp = xml.selectNodeByXPath(key).getText();
    }
    catch (Exception e) {
      tmp = getProperty(key);
    }
    if ((tmp != null) && (tmp.length() > 0))
    {
      try
      {
        // Double.valueOf accepts surrounding spaces, exponents and "NaN"; for example, "1e3" gives
        // 1000.0.
        rv = Double.valueOf(tmp);
        setProperty(key, tmp);
      }
      catch (NumberFormatException nfe)
      {
        throw new InvalidConfigurationException(MessageCatalog.getMessage("PROPERTY_FORMAT_EXCEPTION", key, tmp,
          "Double"), nfe);
      }
    }

    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * Extracts the named property from the XML as a Float, falling back to the current value.
   * 
   * @throws InvalidConfigurationException
   * @throws PropertyNotFoundException
   */
  protected Float extractFloatProperty(XML xml, String key) throws InvalidConfigurationException, PropertyNotFoundException
  {
    if ((xml == null) || (key == null))
    {
      throw new InvalidConfigurationException(MessageCatalog.getMessage("XML_OR_PARAM_IS_NULL", "" + key));
    }
    
    // get either the new value in the XML or the current value. If there's
    // a non-null value then save it off as the current value
    Float rv = null;
    String tmp = null;
    try {
      tmp = xml.selectNodeByXPath(key).getText();
    }
    catch (Exception e) {
      tmp = getProperty(key);
    }
    
    if ((tmp != null) && (tmp.length() > 0))
    {
      try
      {
        // Out-of-range text does not throw: "1e39" gives Float Infinity and is stored as written.
        rv = Float.valueOf(tmp);
        setProperty(key, tmp);
      }
      catch (NumberFormatException nfe)
      {
        throw new InvalidConfigurationException(MessageCatalog.getMessage("PROPERTY_FORMAT_EXCEPTION", key, tmp,
          "Float"), nfe);
      }
    }

    // this is either a new setting of an old value or the old value
    return rv;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void validate() throws InvalidConfigurationException
  {
    // empty method
  }

  /**
   * <p>
   * Returns the String value associated with the specified key in this configuration.
   * </p>
   * 
   * @param key The desired property name
   * @return The property value or null if not found
   */
  public String getProperty(String key)
  {
    // Hashtable.get throws NullPointerException on a null key. A non-String value, such as an
    // Integer from the defaults constructor, is returned as its text.
    Object value = getProperties().get(key);
    return value == null ? null : value.toString();
  }
  
  /**
   * <p>
   * Sets the property
   * </p>
   * 
   * @param key Key to set
   * @param value New value to be set
   */
  public void setProperty(String key, String value)
  {
    // Nulls are silently ignored, so this method can never remove or clear a property.
    if ((value == null) || (key == null))
    {
      return;
    }
    
    getProperties().put(key, value);
  }
  
  /**
   * <p>
   * Gets the Integer value associated with the specified key. An exception will be thrown in the event that conversion
   * of a String to an Integer fails.
   * </p>
   * 
   * @return Pair's Integer value
   * @throws NumberFormatException
   */
  public Integer getIntegerProperty(String key) throws NumberFormatException
  {
    Integer rv = null;
    
    // A stored Integer is returned as it is and a String is parsed. Any other type, such as a
    // Long, gives null, as does a missing key.
    Object property = getProperties().get(key);
    if (property instanceof Integer)
    {
      rv = (Integer) property;
    }
    else if (property instanceof String)
    {
      try
      {
        rv = Integer.valueOf((String) property);
      }
      catch (NumberFormatException e)
      {
        throw e;
      }
    }
    
    return rv;
  }
  
  /**
   * <p>
   * Gets the boolean value associated with the specified key. The return value can be null if the key was not specified
   * within the configuration.
   * </p>
   * 
   * @return Boolean value or null if none set
   */
  public Boolean getBooleanProperty(String key)
  {
    Boolean rv = null;
    
    Object property = getProperties().get(key);
    if (property instanceof Boolean)
    {
      rv = (Boolean) property;
    }
    else if (property instanceof String)
    {
      // Any string other than "true", ignoring case, maps to false.
      rv = Boolean.valueOf((String) property);
    }
    
    return rv;
  }
  
  /**
   * <p>
   * Gets the Long value associated with the specified key. An exception will be thrown in the event that conversion of
   * a String to an Long fails.
   * </p>
   * 
   * @return Pair's Long value
   * @throws NumberFormatException
   */
  public Long getLongProperty(String key) throws NumberFormatException
  {
    Long rv = null;
    
    Object property = getProperties().get(key);
    // Only Long or String values convert; a stored Integer gives null rather than being widened.
    if (property instanceof Long)
    {
      rv = (Long) property;
    }
    else if (property instanceof String)
    {
      try
      {
        rv = Long.valueOf((String) property);
      }
      catch (NumberFormatException e)
      {
        throw e;
      }
    }
    
    return rv;
  }
  
  /**
   * <p>
   * Gets the Float value associated with the specified key. An exception will be thrown in the event that conversion
   * of a String to an Float fails.
   * </p>
   * 
   * @return Pair's Float value
   * @throws NumberFormatException
   */
  public Float getFloatProperty(String key) throws NumberFormatException
  {
    Float rv = null;
    
    Object property = getProperties().get(key);
    // Only Float or String values convert; a stored Double gives null.
    if (property instanceof Float)
    {
      rv = (Float) property;
    }
    else if (property instanceof String)
    {
      try
      {
        rv = Float.valueOf((String) property);
      }
      catch (NumberFormatException e)
      {
        throw e;
      }
    }
    
    return rv;
  }
  
  /**
   * <p>
   * Gets the Double value associated with the specified key. An exception will be thrown in the event that conversion
   * of a String to an Double fails.
   * </p>
   * 
   * @return Pair's Double value
   * @throws NumberFormatException
   */
  public Double getDoubleProperty(String key) throws NumberFormatException
  {
    Double rv = null;
    
    Object property = getProperties().get(key);
    // Only Double or String values convert; a stored Float gives null.
    if (property instanceof Double)
    {
      rv = (Double) property;
    }
    else if (property instanceof String)
    {
      try
      {
        rv = Double.valueOf((String) property);
      }
      catch (NumberFormatException e)
      {
        throw e;
      }
    }
    
    return rv;
  }
  
  /**
   * <p>
   * Wrapper for hashtable's containsKey method
   * </p>
   * 
   * @param key The key to search for within the table
   * @return true if the table contains the specified key
   */
  public boolean containsKey(String key)
  {
    return getProperties().containsKey(key);
  }
  
  /**
   * <p>
   * Returns an enumeration of all the keys in this hashtable.
   * </p>
   * 
   * @return an enumeration of the keys in this hashtable.
   */
  public Enumeration<Object> getKeys()
  {
    return getProperties().keys();
  }
  
  /**
   * <p>
   * Clears the current properties from this configuration
   * </p>
   * 
   */
  public void clearProperties()
  {
    getProperties().clear();
  }
  
  /**
   * <p>
   * Similar to the clearProperties method except that this will utilized the input defaults table to reset the
   * configuration table.
   * </p>
   * 
   * @param defaults The default table of keys associated with their default property values.
   */
  public void clearProperties(Hashtable<Object, Object> defaults)
  {
    // Clearing first makes this a full replacement: keys missing from defaults are dropped.
    clearProperties();
    
    // load up the default properties.
    if (defaults != null)
    {
      Enumeration<?> enumeration = defaults.keys();
      
      while (enumeration.hasMoreElements())
      {
        Object obj = enumeration.nextElement();
        
        if (obj instanceof String)
        {
          String key = (String) obj;
          getProperties().put(key, defaults.get(obj));
        }
        else
        {
          // Non-String keys are kept as they are. They cannot be reached through the String-keyed
          // accessors, and they make toXML throw ClassCastException.
          getProperties().put(obj, defaults.get(obj));
        }
      }
    }
  }
  
  /**
   * @return the properties
   */
  protected Hashtable<Object, Object> getProperties()
  {
    // This returns the live table, so changes made through it bypass setProperty's null guard and
    // are seen by all accessors.
    return properties;
  }

}
