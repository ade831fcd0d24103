package com.garvatix.common.enumeration;

import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.util.ResourceLocator;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Defines the BaseEnum class. This is the abstract base class that is extended by
 * all other enumeration classes
 * 
 */
@Deprecated
abstract public class BaseEnum implements Serializable
{

	/* The Enumeration Key. This will be determined when an instance of the enumeration is created */
	private final String key;

	/* The Enumeration Value. This will be determined when an instance of the enumeration is created */
	private final String value;

	/**
	 * This method will return the resource name for the Enumeration 
	 * properties resource file. This method must be implemented in
	 * any class extending the BaseEnum class, as it will be called from
	 * the BaseEnum constructor.
	 * 
	 * @return java.lang.String The resource filename for this class
	 */
	abstract protected String getResourceName();

	/**
	 * Constructs an instance of the BaseEnum. The key will be used to find
	 * the corresponding value for the instance from the enums properties file
	 * 
	 * The constructor is protected so it may only be instantiated directly by
	 * its subclasses.
	 * 
	 * @param aKey
	 *            java.lang.String The key for this enumeration instance
	 */
	protected BaseEnum(String aKey) throws InvalidEnumTypeException
	{
		// A null key is rejected before any resource is read.
		if (aKey == null) 
		    throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_NULL_KEY", getClass().getName()));

		// The resource is reloaded for every instance. getResourceName runs here, before subclass
		// fields are set, so overrides must return a constant.
		Properties props = loadPropertiesFile();

		// If the provided key is in the hashmap use the key, else 
		// throw an InvalidEnumTypeException
		if (props.containsKey(aKey)) {
			key = aKey;
			// Only keys present in the file are accepted; the stored value is the file's text for
			// that key.
			value = props.getProperty(key);
		}
		else {
			throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_INVALID_KEY", aKey));
		}
	}

	/**
	 * Loads the enumeration properties file
	 * 
	 * @return Properties The last property list containing key and value pairs
	 */
	private Properties loadPropertiesFile()
	{
		Properties props = new Properties();
		try {
			// Any failure while locating or reading the resource becomes an
			// InvalidEnumTypeException that keeps the original as its cause. The stream is closed
			// either way.
			try (InputStream in = ResourceLocator
					.getResourceAsInputStream(this.getClass(),
							getResourceName())) {
				props.load(in);
			}
		}
		catch (Exception e) {
			// this should only happen when the enum values are hardcoded, so
			// forcing a runtime exception is reasonable
			e.printStackTrace();
			throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_FAIL_LOAD_RESOURCE", getResourceName()),e);
		}
		return props;
	}

	/**
	 * Determines if this enum holds the specified value
	 * 
	 * @param other The value to compare to this enum
	 * 
	 * @return True if this enum matches the passed in other
	 */
	public boolean equals(String other) {
		// Compares the file value, not the key. This overloads rather than overrides equals, so
		// collections never call it; a null argument gives false.
		return value.equals(other);
	}

	/**
	 * Determines if this enum is equal to another enum. Two enums are equal if
	 * they are the same enum, determined by the underlying key.
	 * 
	 * @param other
	 *            The object to compare with this enum
	 * 
	 * @return True if the enums are the same
	 */
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		else {
			// Requires an exact class match, so instances of different subclasses with the same
			// key are never equal and the relation stays symmetric.
			return ((getClass().equals(other.getClass())) &&
					(key.equals(((BaseEnum) other).getKey())));
		}
	}

	/**
	 * Override the hashCode method so that enums can be used in
	 * HashMaps and HashSets
	 * 
	 * @return hashcode
	 */
	public final int hashCode() {
		// Uses only the key, matching equals(Object); final so subclasses cannot break that
		// pairing.
		return key.hashCode();
	}

	/**
	 * Returns the value for the enum instance (as defined by the value 
	 * determined from the properties file)
	 * 
	 * @return java.lang.String value The value for this enum
	 */
	public final String getValue() {
		return value;
	}
	
	/**
	 * Returns the key for the enum instance (as defined by the key passed
	 * into the constructor)
	 * 
	 * @return java.lang.String key The key for this enum
	 */
	public final String getKey() {
		return key;
	}
	
	/**
	 * Returns a textual representation of the BaseEnum. This should be overriden by 
	 * any subclass that wants to present a different toString() value.
	 * 
	 * @return Returns a formatted representation of the BaseEnum
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// Example output: [BaseEnum Key="major",Value="..."] with the value taken from the file.
		buffer.append("[BaseEnum Key=\"");
		buffer.append(this.getKey());
		buffer.append("\",Value=\"");
		buffer.append(this.getValue());
		buffer.append("\"]");
		return buffer.toString();
	}

}
