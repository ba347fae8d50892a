/*
 * Iterates a map's entries and passes the live iterator to a visitor along with each key and
 * value, so the visitor can delete the current entry with iterator.remove() while the loop goes
 * on.
 */
package com.selrolin.wrapper.apolloconf.core;

import java.util.Iterator;
import java.util.Map;

public class MapUtils {

    public interface MapEntryVisitor<K, V>{
        void onEntry(Iterator<Map.Entry<K, V>> entryIterator, K key, V value);
    }

    public static <K, V> void forEachEntry(Map<K, V> map, MapEntryVisitor<K, V> visitor){
        for(Iterator<Map.Entry<K, V>>iterator = map.entrySet().iterator(); iterator.hasNext();){
            Map.Entry<K, V> entry = iterator.next();
            visitor.onEntry(iterator, entry.getKey(), entry.getValue());
        }
    }


}
