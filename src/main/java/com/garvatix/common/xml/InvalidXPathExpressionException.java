package com.garvatix.common.xml;

import com.garvatix.common.exception.TransformException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/** An exception indicating that an XPath expression was malformed.
 */
public class InvalidXPathExpressionException extends TransformException {

    /** Creates an <code>InvalidXPathExpressionException</code> with
     *  exception message indicating that the <code>transform</code> is
     *  invalid for <code>sample</code>.
     *
     *  @param sample           the sample that could not be transformed
     *  @param unreplacedTransform the template for the XPath transform that
     *                          is used to compute <code>replacedTransform</code>
     *  @param replacedTransform  the XPath transform that is invalid 
     *  @param aCause           the actual exception &mdash providing cause
     *                          for this exception to be thrown
     *  @return                 an <code>InvalidXPathExpressionException</code>
     */
    public static InvalidXPathExpressionException
    createException(String sample,
                    String unreplacedTransform, String replacedTransform,
                    Throwable aCause) {
        // The cause is used twice: once to build the message text and once as the chained cause of
        // the new exception.
        return new InvalidXPathExpressionException(createTransformErrorMessage(sample, unreplacedTransform, replacedTransform, aCause),
                                                   aCause);
    }

    /** Creates an <code>InvalidXPathExpressionException</code> with
     *  exception message indicating that <code>expression</code> is not
     *  a valid XPath expression.
     *
     *  @param expression           the XPath expression that is not well-formed
     *  @return                     an <code>InvalidXPathExpressionException</code>
     */
    public static InvalidXPathExpressionException
    createInvalidXPathExpressionException(String expression) {
        // No cause is chained here; createWithExpression builds the same message and also chains a
        // cause.
        return new InvalidXPathExpressionException(MessageCatalog.getMessage("XML_INVALID_XPATH_EXPRESSION",
                                                                             expression));
    }

    /** Creates an <code>InvalidXPathExpressionException</code> with
     *  exception message indicating that <code>expression</code> is not
     *  a valid XPath expression.
     *
     *  @param expression        the XPath expression that is not well-formed
     *  @param cause             the cause for this exception
     *  @return                     an <code>InvalidXPathExpressionException</code>
     */
    public static InvalidXPathExpressionException
    createWithExpression(String expression, Throwable cause) {
        // Uses the same message key as createInvalidXPathExpressionException, so the two differ
        // only in whether a cause is chained.
        return new InvalidXPathExpressionException(MessageCatalog.getMessage("XML_INVALID_XPATH_EXPRESSION",
                                                                             expression),
                                                   cause);
    }

    /**
     * Preferred constructor: the caller supplies a catalog message, not a raw string.
     */
    public InvalidXPathExpressionException(Message message) {
        super(message);
    }

    public InvalidXPathExpressionException(Message message, Throwable cause) {
        super(message, cause);
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXPathExpressionException() {
        // Every deprecated constructor wraps its text in the generic interim message key. The
        // no-argument and cause-only forms pass an empty reason.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXPathExpressionException(String reason) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXPathExpressionException(String reason, Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXPathExpressionException(Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
    }

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;  //$NON-NLS-1$

    /**
     * This is the same key as in InvalidXSLTStylesheetException and is read only by the deprecated
     * constructors.
     */
    private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM"; //$NON-NLS-1$

}
