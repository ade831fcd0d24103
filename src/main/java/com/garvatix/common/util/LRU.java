/*
 * Map with a size limit that evicts the least recently used entry. Every Map method forwards to a
 * private LinkedHashMap subclass kept in access order, which drops its eldest entry when a put
 * pushes the size past maxSize. Nothing is synchronized, and even get reorders entries, so threads
 * that share an instance must lock it themselves.
 */
package com.garvatix.common.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.jcip.annotations.NotThreadSafe;

@NotThreadSafe
@Deprecated
public final class LRU<K, V> implements Map<K, V> {

    private static final class LRUImpl<K, V> extends LinkedHashMap<K, V> {

        private final int maxSize;

        public LRUImpl(int maxSize) {
            // True selects access order, so get and put move an entry to the tail and the head is
            // the least recently used; a negative maxSize makes this constructor throw
            // IllegalArgumentException.
            super(maxSize, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Checked after each insertion: with maxSize 2, adding a third key makes the size 3,
            // so the eldest entry is removed; with maxSize 0 every new entry is dropped at once.
            return (size() > maxSize);
        }
    }

    private final LRUImpl<K, V> lruImpl;

    public LRU(int maxSize) {
        lruImpl = new LRUImpl<K, V>(maxSize);
    }

    public void clear() {
        lruImpl.clear();
    }

    public boolean containsKey(Object key) {
        return lruImpl.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return lruImpl.containsValue(value);
    }

    public Set<Map.Entry<K, V>> entrySet() {
        return lruImpl.entrySet();
    }

    public V get(Object key) {
        return lruImpl.get(key);
    }

    public boolean isEmpty() {
        return lruImpl.isEmpty();
    }

    public Set<K> keySet() {
        return lruImpl.keySet();
    }

    public V put(K key, V value) {
        return lruImpl.put(key, value);
    }

    public void putAll(Map<? extends K, ? extends V> t) {
        lruImpl.putAll(t);
    }

    public V remove(Object key) {
        return lruImpl.remove(key);
    }

    public int size() {
        return lruImpl.size();
    }

    public Collection<V> values() {
        return lruImpl.values();
    }
}
