package com.garvatix.common.util;

import com.garvatix.common.xml.EscapedXMLTokenReplacementLookupStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A regular expression combined with a replacement value, namely a search strategy and a search result replacement
 * strategy respectively.
 * <p>
 * Most of the methods are overloads of existing methods of {@link StringUtils} or simple combinations of them:
 * <ul>
 * <li>evaluate() -> {@link StringUtils#regex(String, String, boolean, String, boolean)}.
 * </ul>
 */
public class Regex {
	private final String unreplacedRegularExpression;
	private final boolean caseSensitive;
	private final String unreplacedReplacement;
	private final boolean replaceAllOccurrences;

	/**
	 * Not final, because setTokenReplacementMap may swap it, also for null. evaluate, equals and
	 * hashCode all read it when they run.
	 */
	private Map<String, String> tokenReplacementMap;

	/**
	 * This constructor merely delegates to {@link #Regex(String, boolean, String, boolean, Map)} with an empty
	 * parameters map.
	 */
	public Regex(String regularExpression, boolean caseSensitive, String replacement, boolean replaceAllOccurrences) {
		this(regularExpression, caseSensitive, replacement, replaceAllOccurrences, Collections.<String, String> emptyMap());
	}

	/**
	 * Constructor.
	 * 
	 * @param regularExpression
	 *            a regular expression; non-empty; cannot be <code>null</code>
	 * @param caseSensitive
	 *            <code>true</code> -> a case-sensitive search; <code>false</code> -> a case-insensitive search
	 * @param replacement
	 *            the replacement string; can be <code>null</code>
	 * @param tokenReplacementMap
	 *            the token replacement map; not <code>null</code>.
	 */
	public Regex(String regularExpression, boolean caseSensitive, String replacement, boolean replaceAllOccurrences,
			Map<String, String> tokenReplacementMap) {
		CheckParameter.nonEmptyString(regularExpression, "regularExpression");
		CheckParameter.notNull(tokenReplacementMap, "tokenReplacementMap");

		this.unreplacedRegularExpression = regularExpression;
		this.caseSensitive = caseSensitive;
		this.unreplacedReplacement = replacement;
		this.replaceAllOccurrences = replaceAllOccurrences;
		// Stored by reference, so later changes the caller makes to this map show up in the next
		// evaluate, equals and hashCode.
		this.tokenReplacementMap = tokenReplacementMap;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param regex
	 *            the object to get the data from; cannot be <code>null</code>; the object is not modified.
	 */
	public Regex(Regex regex) {
		CheckParameter.notNull(regex, "regex");

		this.unreplacedRegularExpression = regex.unreplacedRegularExpression;
		this.caseSensitive = regex.caseSensitive;
		this.unreplacedReplacement = regex.unreplacedReplacement;
		this.replaceAllOccurrences = regex.replaceAllOccurrences;
		// The map is copied, so later changes to the source's map do not reach this instance, and
		// the reverse. A null map stays null.
		this.tokenReplacementMap = regex.tokenReplacementMap == null ? null : new HashMap<String, String>(regex.tokenReplacementMap);
	}

	public String evaluate(String operand) throws RegularExpressionEvaluationFailedException {
		CheckParameter.notNull(operand, "operand");

		// Tokens are substituted on every call, using the current map, in both the expression and
		// the replacement. The stored unreplaced strings never change.
		String regularExpression = TokenReplacer.replace(unreplacedRegularExpression, new SimpleTextTokenReplacementLookupStrategy(
				tokenReplacementMap), new EscapedXMLTokenReplacementLookupStrategy(tokenReplacementMap));

		String replacement;
		if (unreplacedReplacement != null) {
			replacement = TokenReplacer.replace(unreplacedReplacement, new SimpleTextTokenReplacementLookupStrategy(
					tokenReplacementMap), new EscapedXMLTokenReplacementLookupStrategy(tokenReplacementMap));
		} else {
			replacement = null;
		}

		try {
			return StringUtils.regex(operand, regularExpression, caseSensitive, replacement, replaceAllOccurrences);
		} catch (IllegalArgumentException e) {
			// Both forms of the expression go into the message, since a token value may be what
			// made the pattern invalid.
			throw RegularExpressionEvaluationFailedException.createException(operand, unreplacedRegularExpression, regularExpression,
					e);
		}
	}

	/**
	 * Set the given <code>tokenReplacementMap</code> into this {@link Regex}.
	 * 
	 * @param tokenReplacementMap
	 *            the token replacement map; can be <code>null</code>
	 * 
	 * @return this {@link Regex}, for fluent-interface-like
	 * 
	 * @see {@link #getTokenReplacementMap()}
	 */
	public Regex setTokenReplacementMap(Map<String, String> tokenReplacementMap) {
		this.tokenReplacementMap = tokenReplacementMap;
		return this;
	}

	/**
	 * Return the currently-set token replacement map.
	 * 
	 * @return the currently-set token replacement map; can be <code>null</code>.
	 * 
	 * @see {@link #setTokenReplacementMap(Map)}
	 */
	public Map<String, String> getTokenReplacementMap() {
		return this.tokenReplacementMap;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (!(object instanceof Regex)) {
			return false;
		}

		Regex regex = (Regex) object;

		// Two null replacements count as equal, while a null and a non-null replacement never do.
		return unreplacedRegularExpression.equals(regex.unreplacedRegularExpression)
				&& (caseSensitive == regex.caseSensitive)
				&& ((unreplacedReplacement != null && unreplacedReplacement.equals(regex.unreplacedReplacement)) || (unreplacedReplacement == null && regex.unreplacedReplacement == null))
				&& (replaceAllOccurrences == regex.replaceAllOccurrences) && Objects.equals(tokenReplacementMap, regex.tokenReplacementMap);
	}

	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + unreplacedRegularExpression.hashCode();
		result = 37 * result + (caseSensitive ? 1 : 0);
		// A null replacement contributes nothing, so equal objects with null replacements get the
		// same hash.
		if (unreplacedReplacement != null) {
			result = 37 * result + unreplacedReplacement.hashCode();
		}
		result = 37 * result + (replaceAllOccurrences ? 1 : 0);
		result = 37 * result + Objects.hashCode(tokenReplacementMap);

		return result;
	}

	@Override
	public String toString() {
		// The token map is left out of this text.
		return "[Regex unreplacedRegularExpression=" + unreplacedRegularExpression + " caseSensitive=" + caseSensitive
				+ " unreplacedReplacement=" + unreplacedReplacement + " replaceAllOccurrences=" + replaceAllOccurrences + "]";
	}
}
