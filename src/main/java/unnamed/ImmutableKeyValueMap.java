/*
 * Provides a read-only Map whose entries are stored in an ArrayKeyValueMap that is created from a
 * builder's flat key/value array. Each mutator throws UnsupportedOperationException. The entry,
 * key and value views are built by subclasses on first request and cached in transient fields. On
 * serialization the map is replaced by SerializedForm, which stores parallel key and value arrays
 * and, when read back, rebuilds the map through a Builder so the duplicate check runs again.
 * Builder can also sort the pairs by value before the map is created.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;

public abstract class ImmutableKeyValueMap<K, V> implements Map<K, V>, Serializable {
    static final Map.Entry<?, ?>[] EMPTY_ENTRIES = new Map.Entry[0];
    /**
     * Transient, so they are not serialized; each is filled on the first call to its accessor.
     */
    private transient ImmutableItemSet<Map.Entry<K, V>> entrySetCache;
    private transient ImmutableItemSet<K> keySetCache;
    private transient ImmutableItemCollection<V> valuesCache;

    ImmutableKeyValueMap() {
    }

    /**
     * Returns a new builder with the default capacity.
     */
    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    /** Returns an immutable map containing the given entries, in order. */
    public static <K, V> ImmutableKeyValueMap<K, V> copyOfEntries(
            Iterable<? extends Map.Entry<? extends K, ? extends V>> entries) {
        // A Collection sizes the builder to its exact entry count; any other Iterable starts with
        // room for 4 pairs and grows as entries are added.
        int initialCapacity = (entries instanceof Collection) ? ((Collection<?>) entries).size() : 4;
        Builder<K, V> builder = new Builder<>(initialCapacity);
        builder.putAll2(entries);
        return builder.build();
    }

    /**
     * Returns {@code map} itself if it is already an immutable map that is not a
     * sorted map and not a partial view; otherwise copies its entries.
     */
    public static <K, V> ImmutableKeyValueMap<K, V> copyOf(Map<? extends K, ? extends V> map) {
        // Returns the same instance only when it is an ImmutableKeyValueMap that is neither a
        // SortedMap nor a partial view; every other map is copied in its entry-set iteration
        // order.
        if ((map instanceof ImmutableKeyValueMap) && !(map instanceof SortedMap)) {
            @SuppressWarnings("unchecked")
                    ImmutableKeyValueMap<K, V> kvMap = (ImmutableKeyValueMap<K, V>) map;
            if (!kvMap.isPartialView()) {
                return kvMap;
            }
        }
        return copyOfEntries(map.entrySet());
    }

    public static <K, V> ImmutableKeyValueMap<K, V> emptyMap() {
        // The one shared empty instance is returned for any K and V; the cast is unchecked.
        return (ImmutableKeyValueMap<K, V>) ArrayKeyValueMap.EMPTY;
    }

    @Deprecated
    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsKey(Object key) {
        // A key counts as present exactly when get returns non-null.
        return get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        // Searches the values view, which is created and cached on first use.
        return values().contains(value);
    }

    @Override
    public abstract V get(Object key);

    @Override
    public boolean equals(Object object) {
        return MapSupport.mapEquals(this, object);
    }

    @Override
    public final V getOrDefault(Object key, V defaultValue) {
        // A null from get, meaning the key is absent, yields the default.
        V result = get(key);
        return ((result != null) ? result : defaultValue);
    }

    @Override
    public ImmutableItemSet<Map.Entry<K, V>> entrySet() {
        ImmutableItemSet<Map.Entry<K, V>> result = entrySetCache;
        // The first call creates the view through createEntrySet and stores it; later calls return
        // that same instance.
        return (result == null) ? (entrySetCache = createEntrySet()) : result;
    }

    abstract ImmutableItemSet<Map.Entry<K, V>> createEntrySet();

    @Override
    public int hashCode() {
        // The hash comes from the entry set, so two maps with equal entries hash alike whatever
        // their concrete class.
        return SetSupport.hashCodeOf(entrySet());
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public ImmutableItemSet<K> keySet() {
        ImmutableItemSet<K> result = keySetCache;
        return (result == null) ? (this.keySetCache = createKeySet()) : result;
    }

    abstract ImmutableItemSet<K> createKeySet();

    /**
     * Guaranteed to throw an exception and leave the map unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final V put(K k, V v) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the map unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the map unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final V remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return MapSupport.mapToString(this);
    }

    @Override
    public ImmutableItemCollection<V> values() {
        ImmutableItemCollection<V> result = valuesCache;
        return (result == null) ? (valuesCache = createValues()) : result;
    }

    abstract ImmutableItemCollection<V> createValues();

    /**
     * copyOf copies a map that reports true here instead of returning it.
     */
    abstract boolean isPartialView();

    /**
     * Serialization writes a SerializedForm in place of this map.
     */
    Object writeReplace() {
        return new SerializedForm<>(this);
    }

    /**
     * Serialized form that stores the keys and values as parallel arrays and
     * rebuilds the map through a builder.
     */
    static class SerializedForm<K, V> implements Serializable {
        private final Object keys;
        private final Object values;

        /**
         * Walks the entry set once and fills the same index i in both arrays, so keys[i] pairs
         * with values[i] in iteration order.
         */
        SerializedForm(ImmutableKeyValueMap<K, V> multimap) {
            Object[] keys = new Object[multimap.size()];
            Object[] values = new Object[multimap.size()];
            int i = 0;
            for (Map.Entry<K, V> entry : multimap.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
            this.keys = keys;
            this.values = values;
        }

        /**
         * Puts the pairs back in their stored order and builds through buildImmutable, so a
         * repeated key raises IllegalArgumentException.
         */
        final Object rebuild() {
            Object[] keys = (Object[]) this.keys;
            Object[] values = (Object[]) this.values;
            Builder<K, V> builder = newBuilder(keys.length);
            for (int i = 0; i < keys.length; i++) {
                builder.put2((K) keys[i], (V) values[i]);
            }
            return builder.buildImmutable();
        }

        /**
         * Not private, so a subclass of SerializedForm can supply a different builder; here it is
         * a plain Builder sized to the entry count.
         */
        Builder<K, V> newBuilder(int size) {
            return new Builder<>(size);
        }

        /**
         * This class's constructor stores Object arrays, which go through rebuild. A stored form
         * whose keys field is an ImmutableItemSet is instead read by walking the key and value
         * iterators in step.
         */
        final Object readResolve() {
            if (!(keys instanceof ImmutableItemSet)) {
                return rebuild();
            }
            ImmutableItemSet<K> keySet = (ImmutableItemSet) keys;
            ImmutableItemCollection<V> values = (ImmutableItemCollection<V>) this.values;
            ImmutableKeyValueMap.Builder<K, V> builder = newBuilder(keySet.size());
            Iterator<K> keyItr = keySet.iterator();
            Iterator<V> valueItr = values.iterator();
            while (keyItr.hasNext()) {
                builder.put2(keyItr.next(), valueItr.next());
            }
            return builder.buildImmutable();
        }
    }

    /**
     * Collects key/value pairs in a flat array (key, value, key, value, ...) and
     * creates the immutable map from them.
     */
    public static class Builder<K, V> {
        /**
         * A plain holder rather than a Throwable; toException turns the repeated key and its two
         * values into an IllegalArgumentException.
         */
        static final class DuplicateKeyException {
            private final Object firstKey;
            private final Object firstValue;
            private final Object secondValue;

            DuplicateKeyException(Object key, Object firstValue, Object secondValue) {
                this.firstKey = key;
                this.firstValue = firstValue;
                this.secondValue = secondValue;
            }

            IllegalArgumentException toException() {
                String firstValueString = String.valueOf(firstValue);
                String firstKeyString = String.valueOf(firstKey);
                String secondKeyString = String.valueOf(firstKey);
                String secondValueString = String.valueOf(secondValue);
                int firstString = firstKeyString.length();
                // The 39 is the combined length of the fixed text: "Multiple entries with same
                // key: " (32) plus "=" (1), " and " (5) and "=" (1). The key is printed on both
                // sides.
                return new IllegalArgumentException(
                        new StringBuilder(39 + firstString + firstValueString.length() + secondKeyString.length() + secondValueString.length())
                                .append("Multiple entries with same key: ").append(firstKeyString).append("=").append(firstValueString)
                                .append(" and ").append(secondKeyString).append("=").append(secondValueString).toString());
            }
        }

        DuplicateKeyException duplicateKeyError;
        /**
         * Pair i sits at slots 2i (key) and 2i+1 (value); size counts pairs, not slots.
         */
        Object[] entries;
        int size;
        /**
         * Set once the current array has been handed to a built map. The comparator path then
         * copies the array before sorting, and ensureCapacity clears the flag whenever it
         * allocates a new array.
         */
        boolean entriesCopied;

        /**
         * When non-null, pairs are sorted by value before the map is created.
         */
        Comparator<? super V> valueComparator;

        /**
         * Creates a new builder with the default capacity.
         */
        public Builder() {
            this(4);
        }

        /**
         * Capacity is in pairs, so the default of 4 allocates 8 slots.
         */
        Builder(int initialCapacity) {
            this.entries = new Object[initialCapacity * 2];
            this.size = 0;
            this.entriesCopied = false;
        }

        private void ensureCapacity(int minCapacity) {
            // Converts pairs to slots. For example, the fifth put with 8 slots asks for 10, and
            // expandedCapacity chooses the new length.
            int newCapacity = minCapacity * 2;
            if (newCapacity > entries.length) {
                entries = Arrays.copyOf(entries, ImmutableItemCollection.Builder.expandedCapacity(entries.length, newCapacity));
                entriesCopied = false;
            }
        }

        public Builder<K, V> put2(K key, V value) {
            // Capacity is ensured before the null check, so a rejected entry can leave a larger
            // array but never changes size.
            ensureCapacity(size + 1);
            EntryChecks.checkEntryNotNull(key, value);
            entries[2 * size] = key;
            entries[2 * size + 1] = value;
            size++;
            return this;
        }

        public Builder<K, V> putEntry(Entry<? extends K, ? extends V> entry) {
            return put2(entry.getKey(), entry.getValue());
        }

        public Builder<K, V> putAll2(Iterable<? extends Entry<? extends K, ? extends V>> entries) {
            if (entries instanceof Collection) {
                // Only a Collection can be presized; entries from any other Iterable grow the
                // array one put at a time.
                ensureCapacity(this.size + ((Collection<?>) entries).size());
            }
            for (Entry<? extends K, ? extends V> entry : entries) {
                putEntry(entry);
            }
            return this;
        }

        public ImmutableKeyValueMap<K, V> build() {
            return buildImmutable();
        }

        public ImmutableKeyValueMap<K, V> buildImmutable() {
            return buildInternal(true);
        }

        /**
         * @param throwIfDuplicateKeys if {@code true}, a recorded duplicate key
         *                             results in an IllegalArgumentException. If
         *                             {@code false} and a value comparator is set,
         *                             duplicate keys are removed before sorting.
         */
        private ImmutableKeyValueMap<K, V> buildInternal(boolean throwIfDuplicateKeys) {
            Object[] keys;
            // Checked before the map is built, and again afterwards, because create receives this
            // builder; an error set during that call is therefore thrown too.
            if (throwIfDuplicateKeys && (duplicateKeyError != null)) {
                throw duplicateKeyError.toException();
            }

            int actualSize = size;
            if (valueComparator == null) {
                keys = entries;
            } else {
                if (entriesCopied) {
                    entries = Arrays.copyOf(entries, 2 * actualSize);
                }
                keys = entries;
                if (!throwIfDuplicateKeys) {
                    keys = removeDuplicates(keys, size);
                    if (keys.length < entries.length) {
                        // Each pair takes two slots, so the pair count is half the length. For
                        // example, 3 pairs with one duplicate give a result of length 4 and an
                        // actualSize of 2.
                        actualSize = keys.length >>> 1; // keys/values have alternating pattern
                    }
                }
                sortEntries(keys, actualSize, valueComparator);
            }
            entriesCopied = true;
            ArrayKeyValueMap map = ArrayKeyValueMap.create(actualSize, keys, this);
            if (throwIfDuplicateKeys && duplicateKeyError != null) {
                throw duplicateKeyError.toException();
            }
            return map;
        }

        /**
         * Scans from the last pair to the first, so the last value for each key is kept and
         * earlier ones are marked. For example, (a,1),(b,2),(a,3) marks pair 0 and returns
         * [b,2,a,3]. When nothing is marked, the same array is returned; a null key or value
         * throws NullPointerException.
         */
        private Object[] removeDuplicates(Object[] keyValuePairs, int size) {
            final Set<Object> keys = new HashSet<>();
            BitSet dups = new BitSet();
            for (int keyIndex = size - 1; keyIndex >= 0; keyIndex -= 1) {
                int keyValueIndex = keyIndex * 2;
                Object key = keyValuePairs[keyValueIndex];
                Objects.requireNonNull(key);
                if (!keys.add(key)) {
                    dups.set(keyIndex);
                }
            }
            if (dups.isEmpty()) {
                return keyValuePairs;
            }
            Object[] result = new Object[(size - dups.cardinality()) * 2];
            for (int inIndex = 0, outIndex = 0; inIndex < (2 * size); inIndex += 2) {
                int keyIndex = inIndex >>> 1;
                if (!dups.get(keyIndex)) {
                    Object key = keyValuePairs[inIndex];
                    Objects.requireNonNull(key);
                    result[outIndex++] = key;
                    Object value = keyValuePairs[inIndex + 1];
                    Objects.requireNonNull(value);
                    result[outIndex++] = value;
                }
            }
            return result;
        }

        /**
         * Wraps the first size pairs as entries, sorts them by value with the given comparator,
         * and writes them back into the same array. Arrays.sort on objects is stable, so pairs
         * with equal values keep their insertion order.
         */
        static <V> void sortEntries(
                Object[] keyValuePairs, int size, Comparator<? super V> valueComparator) {
            Entry<?, ?>[] entries = new Entry<?, ?>[size];
            for (int i = 0, keyIndex = 0; i < size; i++) {
                Object key = keyValuePairs[keyIndex++];
                Objects.requireNonNull(key);
                Object value = keyValuePairs[keyIndex++];
                Objects.requireNonNull(value);
                entries[i] = new AbstractMap.SimpleImmutableEntry<>(key, value);
            }
            Arrays.sort(
                    entries, 0, size, ComparatorChain.from(valueComparator).onResultOf(MapSupport.valueFunction()));
            for (int i = 0, keyIndex = 0; i < size; i++) {
                keyValuePairs[keyIndex++] = entries[i].getKey();
                keyValuePairs[keyIndex++] = entries[i].getValue();
            }
        }
    }
}
