package com.garvatix.common.configuration;

import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.XMLable;

import java.util.Date;

/**
 * <p>
 * This class provides the definition of a configuration "modification", that represents the audit information about
 * when a configuration information and by whom was it made.
 * </p>
 *
 */
public class Modification implements XMLable
{
  // -------------------------------------------------------------------------------------------------------------------
  // Constants
  // -------------------------------------------------------------------------------------------------------------------
  
  /**
   * Modification element name
   */
  public static final String MODIFIED_TAG = "modified";
  
  /**
   * Modified by element name
   */
  private static final String MODIFIED_BY_TAG = "modified-by";
  
  /**
   * Modified time element name. The element's value is the number of milliseconds since Jan 1, 1970 GMT at which the
   * modification occurred.
   */
  private static final String MODIFIED_TIME_TAG = "modified-time";
  
  /**
   * Modified description element name
   */
  private static final String DESCRIPTION_TAG = "description";
  
  // -------------------------------------------------------------------------------------------------------------------
  // Member Variables
  // -------------------------------------------------------------------------------------------------------------------
  
  /**
   * The account name that made the modification
   */
  private String modifiedBy = null;
  
  /**
   * The modified time
   */
  private long modifiedTime = 0;
  
  /**
   * The description of the modification
   */
  private String description = null;
  
  // -------------------------------------------------------------------------------------------------------------------
  // Construction and Initialization
  // -------------------------------------------------------------------------------------------------------------------
  
  /**
   * <p>
   * Constructor taking nothing. This constructor is empty.
   * </p>
   */
  public Modification()
  {
    // emtpy method
  }
  
  /**
   * <p>
   * Constructor takes the XML tree and determines how to parse the tree into a modification object.
   * </p>
   * 
   * @param xml The XML extracted from an existing configuration
   * @throws InvalidXMLFormatException
   */
  public Modification(XML xml) throws InvalidXMLFormatException
  {
    // The given root must be a "modified" element. A null xml throws NullPointerException from
    // fromXML rather than InvalidXMLFormatException.
    fromXML(xml);
  }
  
  /**
   * <p>
   * Constructor that take an account/user name and description of the modification. The current system time is used as
   * the modification time.
   * </p>
   * 
   * @param anAccountName
   * @param someDescription
   */
  public Modification(String anAccountName, String someDescription)
  {
    // The time is taken once, when the object is built, not when it is serialized.
    this(anAccountName, someDescription, System.currentTimeMillis());
  }
  
  /**
   * <p>
   * Constructor that is given to values to effectively populate the modification object.
   * </p>
   * 
   * @param anAccountName Account name
   * @param someDescription Description
   * @param aTime Modification time since January 1, 1970 GMT in milliseconds.
   */
  public Modification(String anAccountName, String someDescription, long aTime)
  {
    setModifiedBy(anAccountName);
    setDescription(someDescription);
    setModifiedTime(aTime);
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  // Public Methods
  // -------------------------------------------------------------------------------------------------------------------
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void fromXML(XML aXml) throws InvalidXMLFormatException
  {
    // The name check is case-sensitive. Fields are set in order, so if the time text fails to
    // parse, modifiedBy is already overwritten while description keeps its old value.
    if (aXml.getName().equals(MODIFIED_TAG))
    {
      // A missing child takes its default: "noone", "0", or an empty description.
      setModifiedBy(extractText(aXml, MODIFIED_BY_TAG, "noone"));
      setModifiedTime(extractText(aXml, MODIFIED_TIME_TAG, "0"));
      setDescription(extractText(aXml, DESCRIPTION_TAG, ""));
    }
    else
    {
      throw new InvalidXMLFormatException(MessageCatalog.getMessage("XML_NODE_MISSING", MODIFIED_TAG));
    }
  }
  
  /**
   * <p>
   * This method returns the value contained within the XML given the name. If no child can be found, then the default
   * value is used to populate the value.
   * </p>
   * 
   * @param xml The XML tree to search
   * @param childName The name of the child within this tree
   * @param defaultValue The default value to be returned
   * @return The value or the default
   */
  private String extractText(XML xml, String childName, String defaultValue)
  {
    // Only a direct child is searched. A child that is present but empty yields its own text, not
    // the default.
    XML element = xml.getChild(childName);
    
    String rv = null;
    
    if (element != null)
    {
      rv = element.getText();
    }
    else
    {
      rv = defaultValue;
    }
    
    return rv;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public XML toXML()
  {
    XML xml = new XML(MODIFIED_TAG);
    
    xml.addChild(MODIFIED_BY_TAG).setText(getModifiedBy());
    // The time is written in decimal, which Long.decode reads back unchanged, so toXML and fromXML
    // round-trip it; for example, 1500 becomes "1500" and back.
    xml.addChild(MODIFIED_TIME_TAG).setText(getModifiedTimeAsString());
    xml.addChild(DESCRIPTION_TAG).setText(getDescription());
    
    return xml;
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  // Getters and Setters
  // -------------------------------------------------------------------------------------------------------------------
  
  /**
   * Returns the modification description
   * 
   * @return Modification description
   */
  public String getDescription()
  {
    return description;
  }
  
  /**
   * Sets the modification description
   * 
   * @param aDescription The modification description
   */
  public void setDescription(String aDescription)
  {
    this.description = aDescription;
  }
  
  /**
   * Returns the number of milliseconds since January 1, 1970 with the GMT time zone
   * 
   * @return The modification time
   */
  public long getModifiedTime()
  {
    return modifiedTime;
  }
  
  /**
   * Returns the string representation of the getModifiedTime value
   * 
   * @return The getModifiedTime value converted to a string
   */
  public String getModifiedTimeAsString()
  {
    return "" + getModifiedTime();
  }
  
  /**
   * Returns the Java date version of the modified time
   * 
   * @return Date value for the getModifiedTime value
   */
  public Date getModifiedTimeAsDate()
  {
    // A new Date is made on each call, so changing the returned Date does not change this object.
    return new Date(getModifiedTime());
  }
  
  /**
   * Sets the modification time within this instance of the modified time.<br>
   * The value of aModifiedTime may be computed in at least two ways:<br>
   * 
   * <pre>
   * long aModifiedTime = System.currentTimeMillis();
   * Date someTime = ... // Get the date time;
   * long aModifiedTime = someTime.getTime();
   * </pre>
   * 
   * @param aModifiedTime Modified time in number of milliseconds since January 1, 1970
   */
  public void setModifiedTime(long aModifiedTime)
  {
    this.modifiedTime = aModifiedTime;
  }
  
  /**
   * This method will convert a string into a long value and set the current modification time
   * 
   * @param aModifiedTime The string based modified time
   */
  public void setModifiedTime(String aModifiedTime)
  {
    // Long.decode also reads hex and octal: "0x1F" gives 31 and "017" gives 15. Empty or
    // non-numeric text throws NumberFormatException, and null throws NullPointerException.
    setModifiedTime(Long.decode(aModifiedTime).longValue());
  }
  
  /**
   * Returns the name of the account that made the modification
   * 
   * @return Name of the account
   */
  public String getModifiedBy()
  {
    return modifiedBy;
  }
  
  /**
   * Sets the account name that made the modification
   * 
   * @param aModifiedBy Account name that made the modification
   */
  public void setModifiedBy(String aModifiedBy)
  {
    modifiedBy = aModifiedBy;
  }
}
