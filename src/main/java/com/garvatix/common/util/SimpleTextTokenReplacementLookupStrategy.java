package com.garvatix.common.util;

import java.util.Map;

/*
 * TODO: This class should create an internal Map instead of taking one in.
 * TODO: Then a private constructor should take the Map and a separate, maybe
 * TODO: public, static method should take look up mappings one at a time
 * TODO: and build the internal Map using them.
 */
public class SimpleTextTokenReplacementLookupStrategy implements TokenReplacer.LookupStrategy {
    private Map<String, String> replacementMap = null;

    /**
     * The map is kept by reference, not copied, so later changes by the caller affect lookups.
     */
    public SimpleTextTokenReplacementLookupStrategy(Map<String, String> aReplacementMap) {
        setReplacementMap(aReplacementMap);
    }

    public String getReplacementValue(String aTokenName) {
        // A null map means every token is left unreplaced.
        return getReplacementMap() != null ? (String) getReplacementMap().get(aTokenName) : null;
    }

    protected Map<?, ?> getReplacementMap() {
        return replacementMap;
    }

    private void setReplacementMap(Map<String, String> aReplacementMap) {
        replacementMap = aReplacementMap;
    }
}
