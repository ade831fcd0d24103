package com.garvatix.common.xml;

import com.garvatix.common.util.MessageCatalog;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

/**
 * low-level detail error listener for XlST transformation.
 */
class XSLTErrorListener implements ErrorListener {

  // Contains the error messages from the transformation.
  private Vector<TransformerException> errorList = new Vector<TransformerException>();

  /**
   * Listener for problem found when parsing XLST stylesheets.
   */
  private final XSLTFaultListener faultListener;

  public XSLTErrorListener(final XSLTFaultListener aFaultListener) {
    faultListener = aFaultListener;
  }

  /**
   * If the error list contains one or more items then an exception is thrown with some of the
   * details of the errors.
   * 
   * @throws InvalidXSLTStylesheetException If an error occurred during transformation.
   */
  void checkErrorMessages() throws InvalidXSLTStylesheetException {
    // Runs after each stage, so even one collected recoverable error fails the whole transform,
    // although the processor itself carried on.
    if (getErrorCount() > 0) {
      throw new InvalidXSLTStylesheetException(MessageCatalog.getMessage("XSLT_TRANSFORM_ERROR",
          getErrorMessages()));
    }
  }

  /**
   * Invoked when a warning occurs. NOTE: Currently a SAX warning occurs when you attempt to use a
   * namespace that has not yet been declared. This will also occur when you transform an XML
   * document that uses a namespace with no declared stylesheet.
   */
  public void warning(TransformerException e) throws TransformerException {

    // Notify the fault listener of the warning.
    if (faultListener != null)
      faultListener.warning(e.getMessageAndLocation());

    // Warnings are only forwarded and logged. They are never counted and never stop the transform.
    Logger.getLogger(XSLT.class).warn(
        "Warning received while trying to transform XML document using XSLT.", e);
    // Do not propagate this event any further.
  }

  /**
   * Process a non-fatal error only. This needs to be recoverable.
   */
  public void error(TransformerException e) throws TransformerException {
    // Notify the fault listener of the recoverable error.
    if (faultListener != null)
      faultListener.error(e.getMessageAndLocation());

    // Up to 100 errors are stored. The next one throws, which stops the processor, and its message
    // reports the count of 100.
    if (getErrorCount() < 100) {
      getErrorList().add(e);
    }
    else {
      throw new TransformerException(MessageCatalog.getMessage(
          "MAXIMUM_TRANSFORMER_ERRORS_RECEIVED", getErrorCount() + "").getDetail(), e);
    }
  }

  /**
   * Process a fatal error only. Any one of these will cause us to stop processing and reject the
   * XML documents that we are processing.
   */
  public void fatalError(TransformerException e) throws TransformerException {

    // Notify the fault listener of the fatal error.
    if (faultListener != null)
      faultListener.fatalError(e.getMessageAndLocation());

    // Fatal errors are rethrown to stop processing and are not added to the list. The caller sees
    // them as an exception.
    throw e;
  }

  /**
   * get the error count for our listener
   * 
   * @return count of errors received
   */
  synchronized int getErrorCount() {
    // The accessors are synchronized on the listener because the factory and the transformer share
    // it.
    return getErrorList().size();
  }

  /**
   * get the list of error messages
   * 
   * @return list of error messages
   */
  private synchronized Vector<TransformerException> getErrorList() {
    return errorList;
  }

  /**
   * returns a string representation of all the error messages
   * 
   * @return string with all of the error messages information
   */
  private synchronized String getErrorMessages() {
    return getErrorMessages(null);
  }

  /**
   * 
   * @param e An exception that will be added to the error message string. This can be used to add
   *          the most recent exception to be processed, or this can be left as null.
   * @return string with all of the error messages information
   */
  synchronized String getErrorMessages(Exception e) {
    // An optional exception message comes first with no separator, followed by each collected
    // error and a newline, e.g. two errors give "m1\nm2\n".
    StringBuffer buffer = new StringBuffer(e != null ? e.getLocalizedMessage() : "");
    Enumeration<TransformerException> listOfErrors = getErrorList().elements();
    while (listOfErrors.hasMoreElements()) {
      buffer.append(listOfErrors.nextElement().getLocalizedMessage()).append("\n");
    }
    return buffer.toString();
  }
}
