package com.garvatix.common.util;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Contains utility methods related to {@link String} manipulation.
 * @deprecated use {@link com.zaldetra.utilities.StringUtils}
 */
@Deprecated
public class StringUtils {

	// constructor
	private StringUtils() { }
	
	/**
	 * @param aString The string whose replacements will be made.
	 * @param aPattern The string to replace.
	 * @param aReplacement The string to replace the pattern.
	 * @return A string with the same content as {@code aString} except that {@code aPattern}
	 * has been replaced with {@code aReplacement}.
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#replace(String, String, String)}
	 */
    public static String replace(String aString, String aPattern, String aReplacement) {
        // Most methods in this class forward their arguments unchanged to Spring's or commons-lang's
        // StringUtils. Null handling, bounds and exceptions are therefore those of that class, and
        // nothing is checked here.
        return org.springframework.util.StringUtils.replace(aString, aPattern, aReplacement);
    }

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#concat(Object[])}
	 */
	public static String concat(final Object[] elements) {
		return org.apache.commons.lang.StringUtils.join(elements);
	}
	
	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#lowercase(String)}
	 */
	public static String lowercase(String aString) {
		return org.apache.commons.lang.StringUtils.lowerCase(aString);
	}
	
	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#uppercase(String)}
	 */
	public static String uppercase(String aString) {
		return org.apache.commons.lang.StringUtils.upperCase(aString);
	}
	
	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#substring(String, int, int)}
	 */
	public static String substring(String aString, int lowerBound, int upperBound) {
		return org.apache.commons.lang.StringUtils.substring(aString, lowerBound, upperBound);
	}
	
	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#substring(String, int)}
	 */
	public static String substring(String aString, int lowerBound) {
		return org.apache.commons.lang.StringUtils.substring(aString, lowerBound);
	}

	/**
	 * See {@link com.zaldetra.utilities.StringUtils#substringCodePoints(String, int)}
	 */
	public static @Nonnull
	String substringCodePoints(@Nonnull
	String string, int lowerBound) {
		// The argument is only annotated as non-null. No check is made before delegating.
		return string.substring(string.offsetByCodePoints(0, lowerBound));
	}

	/**
	 * See {@link com.zaldetra.utilities.StringUtils#substringCodePoints(String, int, int)}
	 */
	public static @Nonnull
	String substringCodePoints(@Nonnull
	String string, int lowerBound, int upperBound) {
		return string.substring(string.offsetByCodePoints(0, lowerBound), string.offsetByCodePoints(0, upperBound));
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#regex(String, String, boolean, String, boolean)}
	 */
	public static String regex(String operand, String regularExpression, boolean caseSensitive, String replacement, boolean replaceAllOccurrences) {
		// An invalid pattern throws PatternSyntaxException, an IllegalArgumentException, and so does
		// a replacement naming a missing group. A null replacement removes the matches.
		java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(regularExpression,
				caseSensitive ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE).matcher(operand);
		String with = replacement == null ? "" : replacement;
		try {
			return replaceAllOccurrences ? matcher.replaceAll(with) : matcher.replaceFirst(with);
		} catch (IndexOutOfBoundsException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#delimitedListToStringArray(String, String)}
	 */
	public static String[] delimitedListToStringArray(String str, String delimiter) {
		return org.springframework.util.StringUtils.delimitedListToStringArray(str, delimiter);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#delimitedListToStringArray(String, String, String)}
	 */
	public static String[] delimitedListToStringArray(String str, String delimiter, String charsToDelete) {
		return org.springframework.util.StringUtils.delimitedListToStringArray(str, delimiter, charsToDelete);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#deleteAny(String, String)}
	 */
	public static String deleteAny(String inString, String charsToDelete) {
		return org.springframework.util.StringUtils.deleteAny(inString, charsToDelete);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#tokenizeToStringArray(String, String)}
	 */
	public static String[] tokenizeToStringArray(String str, String delimiters) {
		return org.springframework.util.StringUtils.tokenizeToStringArray(str, delimiters);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#tokenizeToStringArray(String, String, boolean, boolean)}
	 */
	public static String[] tokenizeToStringArray(String str, String delimiters, boolean trimTokens, boolean ignoreEmptyTokens) {
		return org.springframework.util.StringUtils.tokenizeToStringArray(str, delimiters, trimTokens, ignoreEmptyTokens);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#commaDelimitedListToStringArray(String)}
	 */
	public static String[] commaDelimitedListToStringArray(String str) {
		return org.springframework.util.StringUtils.commaDelimitedListToStringArray(str);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#commaDelimitedListToSet(String)}
	 */
	public static Set<String> commaDelimitedListToSet(String str) {
		return org.springframework.util.StringUtils.commaDelimitedListToSet(str);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#toStringArray(Collection)}
	 */
	public static String[] toStringArray(Collection<String> strings) {
		return org.springframework.util.StringUtils.toStringArray(strings);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#capitalize(String)}
	 */
	public static String capitalize(String str) {
		return org.springframework.util.StringUtils.capitalize(str);
	}

	/**
	 * @deprecated Use {@link com.zaldetra.utilities.StringUtils#uncapitalize(String)}
	 */
	public static String uncapitalize(String str) {
		return org.springframework.util.StringUtils.uncapitalize(str);
	}

	/** @deprecated use {@link com.zaldetra.utilities.StringUtils#isEmpty(String)}
	 */
	public static boolean isEmpty(String s) {
		return org.apache.commons.lang.StringUtils.isEmpty(s);
	}

	/** @deprecated use {@link com.zaldetra.utilities.StringUtils#isNotEmpty(String)}
	 */
	public static boolean isNotEmpty(String s) {
		return org.apache.commons.lang.StringUtils.isNotEmpty(s);
	}
}
