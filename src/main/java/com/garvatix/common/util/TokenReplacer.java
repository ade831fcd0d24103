package com.garvatix.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides the methods responsible for token replacement.
 *
 * Two kinds of tokens are replaced, squiggly brace tokens and square brace tokens,
 * each looked up through its own strategy.
 *
 * A squiggly brace token is of the form
 * {@code <non-greedy chars> '${' <identifier> '}' <remaining chars>}.  For example,
 * {@code foo${bar}baz} would be replaced if {@code bar} has a replacement value.
 *
 * A square brace token is of the form
 * {@code <non-greedy chars> '$[' <identifier> ']' <remaining chars>}.  For example,
 * {@code foo$[bar]baz} would be replaced if {@code bar} has a replacement value.
 *
 * Tokens without a replacement value are left unreplaced.
 */
public class TokenReplacer {
    /**
     * Used when a cache is required to speed up lookups.
     */
    private static class CacheingLookupStrategy implements LookupStrategy {
        private final Map<String, String> cache = new HashMap<>();
        private final LookupStrategy lookupStrategy;

        public CacheingLookupStrategy(final LookupStrategy lookupStrategy) {
            this.lookupStrategy = lookupStrategy;
        }

        public String getReplacementValue(final String tokenName) {
            final String rv;
            // Misses are cached as well. A null result is stored, and containsKey rather than get
            // tells a cached null from an unseen token, so each name is looked up at most once.
            if (cache.containsKey(tokenName)) {
                rv = cache.get(tokenName);
            } else {
                rv = lookupStrategy.getReplacementValue(tokenName);
                cache.put(tokenName, rv);
            }

            return rv;
        }

    }

    /**
     * Describes method for retrieving replacement values for tokens.
     */
    public interface LookupStrategy {
        /**
         * Gets the replacement value for a given token name.
         *
         * @param tokenName     name of the token, required
         * @return value to be used for replacement, optional (return null for no replacement)
         */
        String getReplacementValue(String tokenName);
    }

    private TokenReplacer() {
        // no impl constructor
    }
    
    /**
     * Group 1 is the shortest prefix before the first $ that starts a complete ${...} or $[...]
     * token. Group 2 holds a brace name and group 3 a bracket name, and names end at the first
     * closing delimiter, so "${a}b}" gives "a". A $ without a closed token stays in group 1:
     * "a$b${c}" gives prefix "a$b" and name "c". DOTALL lets text span newlines, and the trailing
     * .*$ lets matches() accept the whole remainder.
     */
    private final static Pattern firstReplacementMarkupPattern =
            Pattern.compile("^(.*?)\\$(?:(?:\\{(.*?)\\})|(?:\\[(.*?)\\])).*$", Pattern.DOTALL);

    /**
     * Entry point. Do the replacement processing.
     *
     * @param operand
     *        The text to be processed. May be of any size and use any
     *        printable character encoding. Required.
     *
     * @param squigglyBraceReplacementMap
     *        The the token replacements that will be used for tokens between
     *        <code>${</code> and <code>}</code>. May be empty, in which case tokens in
     *        braces are not replaced.
     *
     * @param squareBraceReplacementMap
     *        The token replacements that will be used for tokens between
     *        <code>$[</code> and <code>]</code>. May be empty, in which case tokens in
     *        braces are not replaced.
     *
     * @return
     *        The same {@code operand} but with brace enclosed tokens replaced or
     *        unreplaced, if no token replacement has been specified.
     */
    public static String replace(final String operand,
                                 final Map<String, String> squigglyBraceReplacementMap,
                                 final Map<String, String> squareBraceReplacementMap) {

        CheckParameter.notNull(operand, "operand");
        CheckParameter.notNull(squigglyBraceReplacementMap, "squigglyBraceReplacementMap");
        CheckParameter.notNull(squareBraceReplacementMap, "squareBraceReplacementMap");
        
        final LookupStrategy squigglyLookupStrategy = new LookupStrategy() {
            public String getReplacementValue(final String tokenName) {
                // A missing key, or one mapped to null, yields null and the token is left as
                // written.
                return squigglyBraceReplacementMap.get(tokenName);
            }
        };
        
        final LookupStrategy squareLookupStrategy = new LookupStrategy() {
            public String getReplacementValue(final String tokenName) {
                return squareBraceReplacementMap.get(tokenName);
            }
        };
        
        return replace(operand, squigglyLookupStrategy, squareLookupStrategy);
    }

    /**
     * Entry point. Do the replacement processing.
     *
     * @param operand
     *        The text to be processed. May be of any size and use any
     *        printable character encoding. Required.
     *
     * @param squigglyBraceLookupStrategy
     *        A strategy for providing token replacements for occurrences of the form
     *        ${identifier}.
     *        
     * @param squareBraceLookupStrategy
     *        A strategy for providing token replacements for occurrences of the form
     *        $[identifier].
     *        
     * @return
     *        The same {@code operand} but with brace enclosed tokens replaced or
     *        unreplaced, if no token replacement has been specified.
     */
    public static String replace(final String operand,
                                 final LookupStrategy squigglyBraceLookupStrategy,
                                 final LookupStrategy squareBraceLookupStrategy) {

        CheckParameter.notNull(operand, "operand");
        CheckParameter.notNull(squigglyBraceLookupStrategy, "squigglyBraceLookupStrategy");
        CheckParameter.notNull(squareBraceLookupStrategy, "squareBraceLookupStrategy");


        final StringBuilder result = new StringBuilder();
        // The caches live only for this call. Each token name is looked up at most once per call,
        // and map changes between calls are seen.
        final LookupStrategy cachingSquigglyLookupStrategy  = new CacheingLookupStrategy(squigglyBraceLookupStrategy);
        final LookupStrategy cachingSquareLookupStrategy = new CacheingLookupStrategy(squareBraceLookupStrategy);

        String remaining = null;
        String priorToToken = null;
        String tokenName = null;
        boolean matchedSquares = true;
        int ndx = 0;
        // An empty operand skips the loop and returns an empty string.
        while (ndx < operand.length()) {
            remaining = operand.substring(ndx);
            final Matcher matcher = firstReplacementMarkupPattern.matcher(remaining);
            if (!matcher.matches()) {
                result.append(remaining);    // no further replacements are required.
                break;
            }
            priorToToken = matcher.group(1);
            tokenName = matcher.group(2);
            // Group 2 is null only when the bracket alternative matched.
            matchedSquares = tokenName == null;
            
            if (matchedSquares) {
                tokenName = matcher.group(3);
            }

            result.append(priorToToken);

            // Replacement text goes to the result while scanning continues in the operand, so
            // tokens inside replacement values are never expanded.
            final String replacementValue = getReplacementValue(cachingSquigglyLookupStrategy, cachingSquareLookupStrategy, tokenName, matchedSquares);

            if (replacementValue != null) {
                result.append(replacementValue);
            } else {
                /*
                 * We're not replacing the token since we don't have a replacement,
                 * so the token markup is written back unchanged.
                 */
                if (!matchedSquares)
                    result.append("${");
                else
                    result.append("$[");
                    
                result.append(tokenName);
                
                if (!matchedSquares)
                    result.append("}");
                else
                    result.append("]");
            }
            
            // The 3 counts the $ and the two delimiters. Example: "foo${bar}baz" advances by 3 + 3
            // + 3 = 9, leaving "baz". An empty name "${}" still advances by 3 past the prefix.
            ndx += priorToToken.length() + tokenName.length() + 3; // skip the text before the token and the token with its markup.
        }

        return result.toString();
    }

    private static String getReplacementValue(final LookupStrategy squigglyBraceLookupStrategy,
                                              final LookupStrategy squareBraceLookupStrategy,
                                              final String tokenName,
                                              final boolean squareBracesMarkup) {
        String rv = null;
        
        if (squareBracesMarkup) {
            rv = squareBraceLookupStrategy.getReplacementValue(tokenName);
        } else {
            rv = squigglyBraceLookupStrategy.getReplacementValue(tokenName);
        }

        return rv;
    }
}
