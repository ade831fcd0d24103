package com.garvatix.common.xml;

import com.garvatix.common.util.SimpleTextTokenReplacementLookupStrategy;
import com.garvatix.common.util.TokenReplacer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * <code>XSLT</code> performs a JAXP transformation on a XML document using an XSL stylesheet with
 * optional parameters.
 * 
 */
public class XSLT {

  // The stylesheet to use for the transform.
  private String stylesheet = null;

  // The mapping of tokens in the XSL to the values to replace them with.
  private Map<String, String> tokenMap = null;

  /**
   * Create an XSLT object.
   * 
   * @param aStylesheet The stylesheet to use in the transform. The stylesheet is represented by a
   *          string which must be a valid source of an XSL stylesheet (StreamSource).
   * @param aTokenMap A map of token names to token value strings, to replace into the XSLT at
   *          runtime.
   */
  public XSLT(String aStylesheet, Map<String, String> aTokenMap) {
    setStylesheet(aStylesheet);
    // A null map is left unset, so the stylesheet is used as given and equals sees both maps as
    // null.
    if (aTokenMap != null) {
      setTokenMap(aTokenMap);
    }
  }

  /**
   * Create an XSLT object.
   * 
   * @param aStylesheet The stylesheet to use in the transform. The stylesheet is represented by a
   *          string which must be a valid source of an XSL stylesheet (StreamSource).
   */
  public XSLT(String aStylesheet) {
    this(aStylesheet, null);
  }

  /**
   * Transform an XML document using the stylesheet configured for this XTSL object.
   * 
   * @param aDocumentSource The <code>XML</code> that is to be transformed with the stylesheet.
   * @return <code>String</code> The result of transforming aDocumentSource using the XSLT
   *         stylesheet. If successful, tokens will be replaced and the XSLT will be performed.
   * @throws InvalidXSLTStylesheetException If an error occurs performing the transformation.
   */
  public String transform(XML aDocumentSource) throws InvalidXSLTStylesheetException {
    return performTransform(aDocumentSource, null);
  }

  /**
   * Transform an XML document using the stylesheet configured for this XTSL object.
   * 
   * @param aDocumentSource The <code>XML</code> that is to be transformed with the stylesheet.
   * @param aFaultListener Upon occurrence, terminal warning, error, or fatal error facts will be
   *          delivered to this object.
   * @return <code>String</code> The result of transforming aDocumentSource using the XSLT
   *         stylesheet. If successful, tokens will be replaced and the XSLT will be performed.
   * @throws InvalidXSLTStylesheetException If an error occurs performing the transformation.
   */
  public String transform(XML aDocumentSource, XSLTFaultListener aFaultListener)
      throws InvalidXSLTStylesheetException {
    return performTransform(aDocumentSource, aFaultListener);
  }

  /**
   * Get the stylesheet used in the transform.
   * 
   * @return <code>String</code>, the stylesheet to be used for the transform.
   */
  public String getStylesheet() {
    return stylesheet;
  }

  /**
   * Set the stylesheet used in the transform.
   * 
   * @param aStylesheet <code>String</code> to use for the transform.
   */
  private void setStylesheet(String aStylesheet) {
    stylesheet = aStylesheet;
  }

  /**
   * Get the currently set mapping of tokens to substitution strings.
   * 
   * @return the current token map, or null if none has been set.
   */
  public Map<String, String> getTokenMap() {
    return tokenMap;
  }

  /**
   * Set a mapping of tokens to substitution strings. This token Map will be used to replace strings
   * with the substitution strings.
   * 
   * @param aTokenMap Map of String Key-Value pairs to use during token replacement.
   */
  public void setTokenMap(Map<String, String> aTokenMap) {
    tokenMap = aTokenMap;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    else if ((obj == null) || !(obj instanceof XSLT)) {
      return false;
    }
    else {
      XSLT xslt = (XSLT) obj;
      // Token maps match when both are null or when they are equal under Map.equals.
      return (stylesheet.equals(xslt.getStylesheet()))
          && ((tokenMap != null && tokenMap.equals(xslt.getTokenMap())) || (tokenMap == null && xslt
              .getTokenMap() == null));
    }
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // The map's hash is added only when a map is set, which keeps this consistent with equals.
    int hash = stylesheet.hashCode();
    if (tokenMap != null) {
      hash += tokenMap.hashCode();
    }
    return hash;
  }

  /**
   * Internal implementation of the XSL transform
   * 
   * @param aDocumentSource <code>XML</code> which is to be transformed.
   * @param aFaultListener Object to which to report warning, error, and fatal error events.
   * @return <code>String</code> of the transformed document.
   * @throws InvalidXSLTStylesheetException If an error occurred during transformation.
   */
  private String performTransform(XML aDocumentSource, XSLTFaultListener aFaultListener)
      throws InvalidXSLTStylesheetException {
    String result = null;

    // Registers an error listener to catch transformation errors
    // and throws a InvalidXSLTStylesheetException if one occurs.
    XSLTErrorListener errorListener = new XSLTErrorListener(aFaultListener);

    // These are set before the try block so the catch can report them even if token replacement
    // throws.
    String unreplacedStylesheet = this.getStylesheet();
    String replacedStylesheet = this.getStylesheet();

    try {
      unreplacedStylesheet = this.getStylesheet();
      replacedStylesheet = this.getStylesheet();
      // process the stylesheet to add any necessary properties
      if (getTokenMap() != null) {
        // Substitution only happens when a map is present. Otherwise the replaced and unreplaced
        // stylesheets are the same string.
        replacedStylesheet =
            TokenReplacer.replace(this.getStylesheet(), new SimpleTextTokenReplacementLookupStrategy(
                getTokenMap()), new EscapedXMLTokenReplacementLookupStrategy(getTokenMap()));
      }
      // Build the stylesheet source for the transformation
      Source stylesheetSource = new StreamSource(new StringReader(replacedStylesheet));
      // Load an XSLT TransformerFactory.
      TransformerFactory factory = TransformerFactory.newInstance();
      // The listener must be registered before compiling so that stylesheet errors are collected.
      // The check right after compiling fails before any document is read.
      factory.setErrorListener(errorListener);
      Transformer transformer = factory.newTransformer(stylesheetSource);
      errorListener.checkErrorMessages();

      // Register an error listener to catch transformation errors
      // and throws a InvalidXSLTStylesheetException if one occurs.
      transformer.setErrorListener(errorListener);
      // Build the XML source for the transformation.
      Source source = new StreamSource(new StringReader(aDocumentSource.toRawString()));
      errorListener.checkErrorMessages();
      // Transform the document source into an XML string
      StringWriter resultWriter = new StringWriter();
      transformer.transform(source, new StreamResult(resultWriter));
      // Recoverable errors raised during the transform surface here. Fatal ones arrive as a
      // TransformerException thrown by transform() and are wrapped below.
      errorListener.checkErrorMessages();
      // Convert the results into a string
      resultWriter.flush();
      result = resultWriter.toString();
    }
    catch (RuntimeException rte) {
      // re-throw this exception unchanged
      throw rte;
    }
    catch (InvalidXSLTStylesheetException e) {
      // re-throw this exception unchanged
      throw e;
    }
    catch (Exception e) {
      // Pass the original exception (e) to the InvalidXSLTStylesheetException
      // so all of the information is in the correct place when the exception
      // is processed.
      throw InvalidXSLTStylesheetException.createException(aDocumentSource != null
          ? aDocumentSource.toPrettyString() : "No sample given", unreplacedStylesheet,
          replacedStylesheet, e);
    }
    return result;
  }
}
