package com.zaldetra.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Collection helpers.
 */
public final class Collections {
    private Collections() { }

    /**
     * @return a new map from each value of {@code map} to its key.
     * @throws IllegalArgumentException if two keys share a value.
     */
    public static <K, V> Map<V, K> invertedMap(Map<K, V> map) {
        Map<V, K> inverted = new HashMap<V, K>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (inverted.put(entry.getValue(), entry.getKey()) != null) {
                throw new IllegalArgumentException("duplicate value: " + entry.getValue());
            }
        }
        return inverted;
    }
}
