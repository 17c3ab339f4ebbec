package com.telrania.goodjob.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Values are kept only through soft references in temp, so entries may vanish under memory
 * pressure; the inherited HashMap storage stays empty.
 */
public class SoftMap<K, V> extends HashMap<K, V> {
    private HashMap<K, SoftValue<K,V>> temp = new HashMap<K, SoftValue<K,V>>();
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    public V put(K key, V value) {
        SoftValue<K,V> sr = new SoftValue<K,V>(key, value, queue);
        temp.put(key, sr);
        // Always returns null, not the previous value as HashMap does.
        return null;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        // Drops entries whose values were collected before the lookup, so they are not found.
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
        // A key whose value was collected, or was stored as null, counts as absent.
        V v = get(key);
        return (v != null);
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
            this.key = key;
        }
    }
}
