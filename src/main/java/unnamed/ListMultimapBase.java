/*
 * Builds a multimap with List values on top of a map from key to collection. asMap, equals and put
 * only delegate to the parent. The two hooks treat each stored collection as a List, making it
 * unmodifiable or wrapping it through wrapList with no third argument.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

abstract class ListMultimapBase<K, V> extends MapBackedMultimap<K, V> implements KeyedListMultimap<K, V> {
    protected ListMultimapBase(Map<K, Collection<V>> map) {
        super(map);
    }

    @Override
    public Map<K, Collection<V>> asMap() {
        return super.asMap();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public boolean put(K k, V v) {
        return super.put(k, v);
    }

    @Override
    <E> Collection<E> wrapUnmodifiable(Collection<E> collection) {
        // The raw cast means a value collection that is not a List throws ClassCastException.
        return Collections.unmodifiableList((List) collection);
    }

    @Override
    Collection<V> wrapCollection(K k, Collection<V> collection) {
        return wrapList(k, (List) collection, null);
    }
}
