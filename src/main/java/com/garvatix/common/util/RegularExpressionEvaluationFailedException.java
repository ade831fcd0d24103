/*
 * Reports a failed regex evaluation as a TransformException, with factories that build the catalog
 * message either from the operand and both forms of the expression or from a malformed expression
 * alone.
 */
package com.garvatix.common.util;

import com.garvatix.common.exception.TransformException;

/**
 * Exception class when an Evaluation fails regarding {@link Regex} evaluation.
 */
public class RegularExpressionEvaluationFailedException extends TransformException {

    private static final long serialVersionUID = 1L;

    /**
     * Regex.evaluate passes the operand, the expression before and after token replacement, and
     * the IllegalArgumentException, which is kept as the cause.
     */
    public static RegularExpressionEvaluationFailedException createException(String sample, String unreplacedTransform, String replacedTransform, Throwable aCause) {
        return new RegularExpressionEvaluationFailedException(
            createTransformErrorMessage(sample, unreplacedTransform, replacedTransform, aCause),
            aCause
            ); 
    }


	public static RegularExpressionEvaluationFailedException createForMalformedExpression(String regularExpression){
		return new RegularExpressionEvaluationFailedException(
				MessageCatalog.getMessage("REGEX_EXPRSSION_EVALUATION_FAILED", regularExpression));
	}

	public RegularExpressionEvaluationFailedException(Message message) {
        super(message);
    }

    public RegularExpressionEvaluationFailedException(Message message, Throwable aCause) {
        super(message, aCause);
    }
}
