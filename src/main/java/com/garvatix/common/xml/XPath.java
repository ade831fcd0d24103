package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.util.SimpleTextTokenReplacementLookupStrategy;
import com.garvatix.common.util.TokenReplacer;

import java.io.StringReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jaxen.BaseXPath;
import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.output.XMLOutputter;

/**
 * <code>XPath</code> evaluates an XPath expression, after token replacement, against an XML
 * context.
 */
public class XPath {

  public static final String DEFAULT_ROOT_ELEMENT = "result";

  private static final Logger logger = Logger.getLogger(XPath.class);

  private final String unreplacedExpression;

  private Map<String, String> tokenReplacementMap;

  public XPath(String expression) {
    // The map starts as an empty map rather than null because equals and hashCode call methods on
    // it directly.
    CheckParameter.nonEmptyString(expression, "expression");
    this.unreplacedExpression = expression;
    this.tokenReplacementMap = Collections.emptyMap();
  }

  public XPath(String expression, Map<String, String> tokenReplacementMap) {
    CheckParameter.nonEmptyString(expression, "expression");
    CheckParameter.notNull(tokenReplacementMap, "tokenReplacementMap");
    this.unreplacedExpression = expression;
    this.tokenReplacementMap = tokenReplacementMap;
  }

  /**
   * Evaluate the expression against the provided context.
   * 
   * @param context the XML against which to evaluate the XPath expression.
   * @return the result of the evaluation
   * 
   * @throws InvalidXPathExpressionException if the expression could not be evaluated correctly due
   *           to semantic issues with the expression or the XML
   */
  /*
   * Relies on the JDOM logic for handling namespaces. Specifically, suppose a document u has
   * namespace for prefix prf, then an XPath having u as a context, that accesses elements
   * underneath u that have prf as a prefix on them, should have prf bound to its namespace, e.g.
   * 
   * <a xmlns="http://some.org" xmlns:prf="http://whatever.com">. . </a>
   * 
   * an XPath expr such as /a/b/prf:c, would have to patch prf to "http://whatever.com"
   * 
   * if the <a> element also had namespaces beyond 'prf', they must be added to the XPath as well.
   */
  public XML evaluate(XML context) throws InvalidXPathExpressionException {
    CheckParameter.notNull(context, "context");
    // Tokens are replaced on every call, so a map set later through setTokenReplacementMap applies
    // to the next evaluation. The unreplaced text is kept for equality and for error reports.
    String replacedExpression =
        TokenReplacer.replace(this.unreplacedExpression,
            new SimpleTextTokenReplacementLookupStrategy(this.tokenReplacementMap),
            new EscapedXMLTokenReplacementLookupStrategy(this.tokenReplacementMap));
    XML result = null;
    try {
      BaseXPath xPath = new JDOMXPath(replacedExpression);
      // Prefixes must be bound before evaluation, or prefixed steps such as prf:c in the
      // expression cannot be resolved.
      addDocumentNamespacesToXPath(xPath, context);
      // Jaxen returns either a node list or a single scalar value. Lists are merged into one
      // result element, and scalars are wrapped as text.
      Object outcome = xPath.evaluate(context.getElement());
      if (outcome instanceof List<?>) {
        result = this.parseNodes((List<?>) outcome);
      }
      else {
        result = this.parseNode(outcome);
      }
      if (logger.isDebugEnabled()) {
        XML parent = context;
        // Climbing to the topmost parent logs the whole document rather than only the context
        // element. This walk and the serialization only run when debug logging is on.
        while (parent.getParentRef() != null) {
          parent = parent.getParentRef();
        }
        logger.debug(Thread.currentThread() + " evaluated the XPath expression ["
            + replacedExpression + "] against [" + parent.toRawString() + "] with result=\n"
            + result.toXML().toRawString());
      }
    }
    catch (JaxenException e) {
      // Both the unreplaced and the replaced expression are reported, so a bad token substitution
      // can be told apart from a bad expression.
      throw InvalidXPathExpressionException.createException(context != null ? context
          .toPrettyString() : "No sample", this.unreplacedExpression, replacedExpression, e);
    }
    catch (InvalidXMLFormatException e) {
      // This arises when parseNodes re-reads a serialized element or document.
      throw InvalidXPathExpressionException.createException("Invalid XML",
          this.unreplacedExpression, replacedExpression, e);
    }
    return result;
  }

  public XPath setTokenReplacementMap(Map<String, String> tokenReplacementMap) {
    this.tokenReplacementMap = tokenReplacementMap;
    return this;
  }

  public Map<String, String> getTokenReplacementMap() {
    return this.tokenReplacementMap;
  }

  public String getUnreplacedExpression() {
    return this.unreplacedExpression;
  }

  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof XPath)) {
      return false;
    }
    XPath xpath = (XPath) object;
    return this.unreplacedExpression.equals(xpath.unreplacedExpression)
        && this.tokenReplacementMap.equals(xpath.tokenReplacementMap);
  }

  public int hashCode() {
    // Combines the same two fields that equals compares, so equal objects hash alike.
    int result = 17;
    result = 37 * result + this.unreplacedExpression.hashCode();
    result = 37 * result + this.tokenReplacementMap.hashCode();
    return result;
  }

  /**
   * This is for supporting xpaths against possibly namespace qualified documents (which ones are
   * not?)
   */
  private void addDocumentNamespacesToXPath(BaseXPath xPath, XML document) throws JaxenException {
    // The context element's own prefix is bound first, then each extra namespace declared on that
    // same element. Declarations made only on ancestors or descendants are not bound.
    xPath.addNamespace(document.getNamespacePrefix(), document.getNamespace());
    for (Iterator<?> addtlNamespaces = document.getElement().getAdditionalNamespaces().iterator(); addtlNamespaces
        .hasNext();) {
      Namespace namespace = (Namespace) addtlNamespaces.next();
      xPath.addNamespace(namespace.getPrefix(), namespace.getURI());
    }
    xPath.addNamespace("", null);
  }

  private XML parseNode(Attribute attribute) {
    return new ValueXMLable(DEFAULT_ROOT_ELEMENT, attribute.getValue()).toXML();
  }

  private void parseNode(Attribute attribute, XML currentResult) {
    // Several text or attribute hits are concatenated with no separator, e.g. values "a" and "b"
    // give "ab".
    currentResult.setText(currentResult.getText() + attribute.getValue());
  }

  private void parseNode(Document document, XML currentResult) throws InvalidXMLFormatException {
    XMLOutputter outputter = new XMLOutputter();
    // The root element is serialized and read back, so the result child is built from text rather
    // than from the JDOM node itself.
    String output = outputter.outputString(document.getRootElement());
    currentResult.addChild(XML.read(new StringReader(output)));
  }

  private void parseNode(Element element, XML currentResult) throws InvalidXMLFormatException {
    XMLOutputter outputter = new XMLOutputter();
    String output = outputter.outputString(element);
    currentResult.addChild(XML.read(new StringReader(output)));
  }

  private XML parseNode(Object outcome) {
    // Scalars are converted with String.valueOf, e.g. a Double 3 becomes "3.0" and a Boolean
    // becomes "true".
    return new ValueXMLable(XPath.DEFAULT_ROOT_ELEMENT, String.valueOf(outcome)).toXML();
  }

  private XML parseNode(Text text) {
    return new ValueXMLable(XPath.DEFAULT_ROOT_ELEMENT, text.getText()).toXML();
  }

  private void parseNode(Text text, XML currentResult) {
    currentResult.setText(currentResult.getText() + text.getText());
  }

  private XML parseNodes(List<?> outcome) throws InvalidXPathExpressionException,
      InvalidXMLFormatException {
    // An empty node list yields this empty wrapper element.
    XML currentResult = new XML(XPath.DEFAULT_ROOT_ELEMENT);
    for (Iterator<?> iter = outcome.iterator(); iter.hasNext();) {
      Object node = iter.next();
      if (node instanceof Document) {
        parseNode((Document) node, currentResult);
      }
      else if (node instanceof Element) {
        parseNode((Element) node, currentResult);
      }
      else if (node instanceof Text) {
        // A lone text or attribute hit replaces the wrapper with a plain value element. In a mixed
        // list, elements become children while text and attribute values are appended to the
        // wrapper's text.
        if (outcome.size() == 1) {
          currentResult = this.parseNode((Text) node);
        }
        else {
          parseNode((Text) node, currentResult);
        }
      }
      else if (node instanceof Attribute) {
        if (outcome.size() == 1) {
          currentResult = this.parseNode((Attribute) node);
        }
        else {
          parseNode((Attribute) node, currentResult);
        }
      }
      else {
        // Any other node kind, such as a comment or processing instruction, fails the whole
        // evaluation instead of being skipped.
        throw new InvalidXPathExpressionException(MessageCatalog.getMessage(
            "XML_XPATH_UNPARSEABLE_NODE", node.toString()));
      }
    }

    return currentResult;
  }
}
