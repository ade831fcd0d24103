package com.garvatix.common.xml;

/**
 * Definition for classes interested in knowing about faults in parsing an XSLT stylesheet.
 */
public interface XSLTFaultListener {

  /**
   * Indication of a recoverable warning condition.
   * 
   * @param aLocalizedMessage Details of the fault found.
   */
  public void warning(String aLocalizedMessage);

  /**
   * Indication of a potentially recoverable error parsing the stylesheet.
   * 
   * @param aLocalizedMessage Details of the fault found.
   */
  public void error(String aLocalizedMessage);

  /**
   * Indication of a fatal error parsing the stylesheet.
   * 
   * @param aLocalizedMessage Details of the fault found.
   */
  public void fatalError(String aLocalizedMessage);

}
