/*
 * Caches values by key behind SoftValue wrappers that register with queue. clearsr drains that
 * queue and drops map entries whose values the collector has cleared. get, containsKey and
 * entrySet drain first, while put, remove and clear work on temp directly.
 */
package com.telrania.goodjob.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Values are kept only through soft references in temp, so entries may vanish under memory
 * pressure; size and the entry, key and value views count only the values still held.
 */
public class SoftMap<K, V> extends AbstractMap<K, V> {
    private HashMap<K, SoftValue<K,V>> temp = new HashMap<K, SoftValue<K,V>>();
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    public V put(K key, V value) {
        SoftValue<K,V> sr = new SoftValue<K,V>(key, value, queue);
        temp.put(key, sr);
        // Replaces any earlier wrapper for the key and returns null, whatever value was there
        // before.
        return null;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        clearsr();
        SoftValue<K,V> sr = temp.get(key);
        if (sr != null) {
            return sr.get();
        }
        else {
            return null;
        }
    }

    public boolean containsKey(Object key) {
        // A key whose value has been collected counts as absent, and so does a key stored with a
        // null value.
        V v = get(key);
        return (v != null);
    }

    public V remove(Object key) {
        SoftValue<K,V> sr = temp.remove(key);
        // Does not drain the queue first. It returns null if the value was already collected.
        return sr == null ? null : sr.get();
    }

    public void clear() {
        temp.clear();
    }

    public Set<Map.Entry<K, V>> entrySet() {
        // A copy of the entries whose values are still held.
        clearsr();
        HashMap<K, V> held = new HashMap<K, V>();
        for (Map.Entry<K, SoftValue<K,V>> entry : temp.entrySet()) {
            V v = entry.getValue().get();
            if (v != null) {
                held.put(entry.getKey(), v);
            }
        }
        return held.entrySet();
    }

    @SuppressWarnings("unchecked")
    private void clearsr() {
        SoftValue<K, V> v = (SoftValue<K, V>) queue.poll();
        while (v != null) {
            temp.remove(v.key);
            v = (SoftValue<K, V>) queue.poll();
        }
    }

    private class SoftValue<K, V> extends SoftReference<V> {
        @SuppressWarnings("unused")
        private Object key;

        public SoftValue(K key, V referent, ReferenceQueue<? super V> q) {
            super(referent, q);
            // The key lets clearsr find and remove the map entry once this reference is enqueued.
            this.key = key;
        }
    }
}
