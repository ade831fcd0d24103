package com.garvatix.common.configuration;

import com.garvatix.common.xml.XMLable;

/**
 * <p>
 * This interface defines an object that has a manageable configuration. A configuration provides an XML-based storage
 * mechanism for arbitrary name-value pairings. In addition, it allows for the standard processing for transforming the
 * object to and from an XML representation and a local mechanism for validating a legal set of data.
 * </p>
 * <p>
 * An object that implements this interface should be able to at least parse an XML configuration representation into
 * its equivalent Java model.
 * </p>
 */
public interface Configurable extends XMLable
{
  /**
   * <p>
   * The XPath for the configuration section is stored either in the configuration itself, if not, then it needs to be
   * computed. Returning null means that the configuration has not been given a specific location. This is not
   * necessarily an error condition, but depends on the use of the configuration.
   * </p>
   * <p>
   * The XPath can be a fixed property or drawn from the current configuration values.
   * </p>
   * 
   * @return The XPath value where this configuration is rooted or null.
   * @throws InvalidConfigurationException
   */
  public String getConfigXPath() throws InvalidConfigurationException;
  
  /**
   * <p>
   * Assuming that the configuration is valid, then this method exists to determine if the current configuration is
   * valid for the intended configuration type.
   * </p>
   * 
   * @throws InvalidConfigurationException
   */
  public void validate() throws InvalidConfigurationException;
}
