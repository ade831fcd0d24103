package com.garvatix.common.xml;

import com.garvatix.common.exception.TransformException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/** An exception indicating that an XSLT stylesheet was malformed.
 */
public class InvalidXSLTStylesheetException extends TransformException {

    /** Creates an <code>InvalidXSLTStylesheetException</code> with
     *  exception message indicating that the stylesheet
     *  is invalid for <code>sample</code>.
     *
     *  @param sample           the document that could not be styled
     *  @param unreplacedTransform the template for the XSL stylesheet that
     *                          is used to compute <code>replacedTransform</code>
     *  @param replacedTransform the XSLT stylesheet that is malformed 
     *  @param aCause           the actual exception &mdash providing cause
     *                          for this exception to be thrown
     *  @return                 an <code>InvalidXSLTStylesheetException</code>
     */
    public static InvalidXSLTStylesheetException
    createException(String sample, String unreplacedTransform, String replacedTransform, Throwable aCause) {
        // Built the same way as the XPath variant: the cause feeds both the message text and the
        // exception chain.
        return new InvalidXSLTStylesheetException(createTransformErrorMessage(sample,
                                                                              unreplacedTransform, 
                                                                              replacedTransform, aCause),
                                                  aCause);
    }

    /**
     * Preferred constructor: the caller supplies a catalog message, not a raw string.
     */
    public InvalidXSLTStylesheetException(Message message) {
        super(message);
    }

    public InvalidXSLTStylesheetException(Message message, Throwable cause) {
        super(message, cause);
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXSLTStylesheetException() {
        // Every deprecated constructor wraps its text in the generic interim message key. The
        // no-argument and cause-only forms pass an empty reason.
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""));
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXSLTStylesheetException(String reason) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason));
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXSLTStylesheetException(String reason, Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, reason), cause);
    }

    /** @deprecated Create exceptions with parameters instead
     */
    @Deprecated
    public InvalidXSLTStylesheetException(Throwable cause) {
        super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), cause);
    }

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;  //$NON-NLS-1$

    /**
     * Shared with InvalidXPathExpressionException and read only by the deprecated constructors.
     */
    private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM"; //$NON-NLS-1$

}
